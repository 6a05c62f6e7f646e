/*
 * Feeds a fragment list to a view pager. The list must be non-null whenever the pager queries it,
 * and each page's id is its fragment's hash code.
 */
package com.cytaria.professional.scan.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MineImageAdapterScan(val fragmentManager: FragmentManager, val fragments: MutableList<Fragment>?) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int = fragments!!.size

    override fun getItem(position: Int) = fragments!![position]

    override fun getItemId(position: Int): Long {
        return fragments!![position].hashCode().toLong()
    }
}
