/*
 * Defines the Events class, which has no fields or methods.
 */
package com.fentara.tinymall.entity

class Events {

}
