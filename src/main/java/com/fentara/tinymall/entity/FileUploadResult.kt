package com.fentara.tinymall.entity

/**
 * The data of an upload answer: fileUrl is the URL to show the file, filePath its path on the
 * server.
 */
class FileUploadResult(var fileUrl: String? = null, var filePath: String? = null)
