package com.fentara.tinymall.entity

/**
 * Carries no data; posted after the shop was unregistered, so the user info is loaded again.
 */
class UnregisterSuccessEvent
