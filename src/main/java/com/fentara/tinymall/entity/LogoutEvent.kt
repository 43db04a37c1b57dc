package com.fentara.tinymall.entity

/**
 * Posted when the user is logged out. msg 1 marks a forced logout (the session expired), whose
 * msgStr is shown on the login screen; 0 is the user's own logout.
 */
class LogoutEvent(var msg: Int?, var msgStr: String?)
