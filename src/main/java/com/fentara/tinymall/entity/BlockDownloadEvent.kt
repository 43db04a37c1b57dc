/*
 * Pairs a block ID with a mutable pause flag in a plain event class.
 */
package com.fentara.tinymall.entity

class BlockDownloadEvent(var isPause: Boolean, var blockId: String)
