package com.fentara.tinymall.widget

/**
 * The download progress bar of DownloadProgressDialog is the served library's view; layouts name
 * it by its own class, com.daimajia.numberprogressbar.NumberProgressBar.
 */
typealias NumberProgressBar = com.daimajia.numberprogressbar.NumberProgressBar
