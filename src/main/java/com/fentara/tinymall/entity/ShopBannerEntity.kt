package com.fentara.tinymall.entity

/**
 * One banner of the shop settings list; ShopBannerAdapter reads no field of it yet.
 */
class ShopBannerEntity
