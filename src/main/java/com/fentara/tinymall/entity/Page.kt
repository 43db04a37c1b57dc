package com.fentara.tinymall.entity

/**
 * One page of a paged list; records is null when the server sends none.
 */
class Page<T>(var records: ArrayList<T>? = null)
