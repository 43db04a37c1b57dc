/*
 * Reads a cached boolean from the KV store, falling back to false if the lookup throws. It then
 * opens the image browser with a "blockId" extra of "5" and does not finish itself.
 */
package com.fentara.tinymall.ui.common

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fentara.tinymall.ui.image.ImgBrowserActivity
import org.valdarix.common.db.KV

class LoadingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cached flag is read but its value is not used
        val cache = try {
            KV.getKVDao().get("cache")?.boolValue ?: false
        } catch (e: Exception) {
            false
        }
        startActivity(Intent(this, ImgBrowserActivity::class.java).putExtra("blockId", "5"))
    }
}
