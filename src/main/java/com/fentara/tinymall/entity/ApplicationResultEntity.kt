/*
 * A data class pairing an integer code with a message string.
 */
package com.fentara.tinymall.entity

data class ApplicationResultEntity(var code:Int,
                                   var mes:String)
