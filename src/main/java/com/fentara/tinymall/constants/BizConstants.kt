/*
 * Builds full page and upload URLs by appending fixed paths to the H5 or API host from
 * BizBuildConfigHelper. Each constant makes its own helper, and all are set once, when this file's
 * class is first loaded, so later host changes in the store are not seen here.
 */
package com.fentara.tinymall.constants

val GLOBAL_SEARCH = BizBuildConfigHelper().H5_HOST + "search"

val BLOCK_DETAIL = BizBuildConfigHelper().H5_HOST + "quarryStoneDetail"

val COMPOSE_LIST = BizBuildConfigHelper().H5_HOST + "combinationList"

val HOT_COMBINATION = BizBuildConfigHelper().H5_HOST + "popularCombination"

val VIEW_RECORD = BizBuildConfigHelper().H5_HOST + "browseRecords"

val FOLLOW_SHOP = BizBuildConfigHelper().H5_HOST + "followTheShop"

/**
 * Same page as FOLLOW_SHOP with a query flag, so the host is expected to end in a slash with no
 * query.
 */
val SELECTION_SHOP = BizBuildConfigHelper().H5_HOST + "followTheShop?featuredShops=1"

val SHOP_SETTING = BizBuildConfigHelper().H5_HOST + "setUpShop"

val BLOCK_MGR = BizBuildConfigHelper().H5_HOST + "blockManagement"

val USER_PROTOCOL = BizBuildConfigHelper().H5_HOST + "userAgreement"

val PRIVATE_PROTOCOL = BizBuildConfigHelper().H5_HOST + "privacyAgreement"


val FILE_UPLOAD = BizBuildConfigHelper().API_HOST + "mmAttachment/uploadFile"

val MULTI_FILE_UPLOAD = BizBuildConfigHelper().API_HOST + "mmAttachment/uploadFileList"
