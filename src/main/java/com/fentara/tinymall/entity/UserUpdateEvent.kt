/*
 * Empty marker event that UserHelper.update posts to EventBus after replacing the user.
 */
package com.fentara.tinymall.entity

class UserUpdateEvent()
