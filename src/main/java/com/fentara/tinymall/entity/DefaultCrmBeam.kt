/*
 * Pairs a string key with a value of any type, including null.
 */
package com.fentara.tinymall.entity

class DefaultCrmBeam(var key:String,var value:Any?) {
}
