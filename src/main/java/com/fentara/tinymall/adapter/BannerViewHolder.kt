/*
 * RecyclerView holder that just wraps the passed item view, with no binding logic.
 */
package com.fentara.tinymall.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BannerViewHolder(view: View): RecyclerView.ViewHolder(view)
