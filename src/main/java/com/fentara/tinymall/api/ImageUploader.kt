/*
 * Callback for a single image upload, reporting outcome, URL, path, message.
 */
package com.fentara.tinymall.api

interface ImageUploader {
    fun onUploadResult(result: Boolean, url: String?, path: String?, msg: String?)
}
