package com.fentara.tinymall.constants

import org.valdarix.common.db.KV
import org.valdarix.common.db.KVBean

/**
 * Each instance reads KV when built, so an override must keep the trailing "/" because paths are
 * appended directly.
 */
class BizBuildConfigHelper {

  // Hosts can be overridden through the KV store, otherwise the defaults apply

  val H5_HOST = KV.get("h5_host", "https://h5.mall-service.example/v1.2.0/")

  val API_HOST = KV.get("api_host", "https://api.mall-service.example/v1.2.0/")
}
