/*
 * Builds the pages of a paged platform grid. The constructor merges the visible platforms and the
 * custom items into one list and sizes the page array. getView slices that list into one
 * PlatformPageLayout per page when the page is first asked for, and onScreenChange updates the
 * page indicators. The PlatformGridView supplies every layout number and serves as the click
 * listener.
 */
package com.zalnelix.phone.android.healthnews.open.onekeyshare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import m.framework.ui.widget.viewpager.ViewPagerAdapter;

class PlatformPagerAdapter extends ViewPagerAdapter
{
  PlatformGridView gridView;
  private int rowCount;
  /**
   * Pages are built on first request and cached; a null slot means that page has not been built
   * yet.
   */
  private PlatformPageLayout[] pages;
  View.OnClickListener clickListener;
  private List<Object> items;

  public PlatformPagerAdapter(PlatformGridView platformGridView)
  {
    this.gridView = platformGridView;
    this.items = new ArrayList();
    Platform[] platforms = platformGridView.platformList;
    HashMap hiddenPlatforms = platformGridView.hiddenPlatforms;
    Platform[] visiblePlatforms;
    if (platforms != null)
    {
      if ((hiddenPlatforms != null) && (hiddenPlatforms.size() > 0))
      {
        ArrayList visibleList = new ArrayList();
        int i = platforms.length;
        for (int j = 0; j < i; j++)
        {
          Platform platform = platforms[j];
          // Platforms are hidden by name: any platform whose getName() is a key of hiddenPlatforms
          // is dropped, whatever the key maps to.
          if (!(hiddenPlatforms.containsKey(platform.getName())))
          {
            visibleList.add(platform);
          }
        }
        visiblePlatforms = new Platform[visibleList.size()];
        for (int k = 0; k < visiblePlatforms.length; k++)
          visiblePlatforms[k] = ((Platform)visibleList.get(k));
      }
      else
      {
        visiblePlatforms = platforms;
      }
      this.items.addAll(Arrays.asList(visiblePlatforms));
    }
    ArrayList customItems = platformGridView.customItems;
    if (customItems != null)
    {
      this.items.addAll(customItems);
    }
    this.clickListener = platformGridView;
    this.pages = null;
    if (this.items != null)
    {
      int i = this.items.size();
      int j = platformGridView.itemsPerPage;
      // This is a ceiling division, so itemsPerPage must be positive: 10 items at 8 per page give
      // 10 / 8 = 1, plus one page for the remainder of 2, so 2 pages.
      j = i / j;
      if (i % platformGridView.itemsPerPage > 0)
        j++;
      this.pages = new PlatformPageLayout[j];
    }
  }

  public int getCount()
  {
    return ((this.pages == null) ? 0 : this.pages.length);
  }

  public View getView(int page, ViewGroup parent)
  {
    if (this.pages[page] == null)
    {
      int i = this.gridView.itemsPerPage;
      // At 8 items per page, page 1 starts at item 8; with 10 items in total it holds only 10 - 8
      // = 2.
      int j = i * page;
      int i2 = (this.items == null) ? 0 : this.items.size();
      // the last page only holds the remaining items
      if (j + i > i2)
        i = i2 - j;
      Object[] pageItems = new Object[i];
      for (int m = 0; m < i; m++)
        pageItems[m] = this.items.get(j + m);
      // The row count comes from page 0 only and is reused for every later page, so it stays 0
      // until page 0 is built; 7 items in 4 columns give 7 / 4 = 1 plus 1 for the remainder, so 2
      // rows.
      if (page == 0)
      {
        int n = this.gridView.columnsPerRow;
        this.rowCount = (pageItems.length / n);
        if (pageItems.length % n > 0)
          this.rowCount = (1 + this.rowCount);
      }
      this.pages[page] = new PlatformPageLayout(this);
      this.pages[page].setItems(this.rowCount, pageItems);
    }
    return this.pages[page];
  }

  public void onScreenChange(int currentScreen, int lastScreen)
  {
    ImageView[] indicators;
    indicators = this.gridView.pageIndicators;

    for (int i = 0; i < indicators.length; i++)
    {
      indicators[i].setImageBitmap(this.gridView.indicatorNormal);
    }
    indicators[currentScreen].setImageBitmap(this.gridView.indicatorSelected);
  }
}
