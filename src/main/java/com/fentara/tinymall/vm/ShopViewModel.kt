/*
 * Declares a shop view model that adds nothing to the base view model.
 */
package com.fentara.tinymall.vm

import org.valdarix.common.core.BaseViewModel

class ShopViewModel : BaseViewModel() {

}
