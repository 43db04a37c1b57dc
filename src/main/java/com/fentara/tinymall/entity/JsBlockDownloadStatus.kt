package com.fentara.tinymall.entity

/**
 * A block's download status as the web page reads it: 0 not downloaded, 1 downloading, 2 done,
 * 3 paused, 4 failed.
 */
class JsBlockDownloadStatus(var status: Int)
