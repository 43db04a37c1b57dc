/*
 * Colleague record that also derives an upper-case first letter from its nickname.
 */
package com.fentara.tinymall.entity

import java.util.Locale

import org.valdarix.common.utils.PinYinUtil

data class ColleagueEntity(
    var avatar: String,
    var nickname: String,
    var phone: String,
    var orgId: String,
    var origin: String,
    var userId: String,
    var roles: Int
) {
    fun getFirstLetter(): String {
        // Takes the converted nickname's first char; an empty conversion makes substring throw.
        return PinYinUtil.getFirstLetter(PinYinUtil.converterToFirstSpell(nickname).substring(0, 1)[0])
                .toUpperCase(Locale.getDefault())
    }
}
