/*
 * Callback for an upload, reporting only success and the resulting URL.
 */
package com.fentara.tinymall.api

interface ImagesUploader {
    fun onUploadResult(result: Boolean, url: String?)
}
