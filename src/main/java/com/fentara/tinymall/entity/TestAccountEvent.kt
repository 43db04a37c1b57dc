package com.fentara.tinymall.entity

/**
 * Carries a test account picked on the environment screen, to be filled into the login form.
 */
class TestAccountEvent(var accountName: String, var accountPwd: String)
