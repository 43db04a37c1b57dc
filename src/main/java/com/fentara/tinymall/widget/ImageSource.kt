package com.fentara.tinymall.widget

/**
 * The image viewers' image sources are the served library's (its class is final), so
 * SubsamplingScaleImageView.setImage takes them as they are.
 */
typealias ImageSource = com.davemorrissey.labs.subscaleview.ImageSource
