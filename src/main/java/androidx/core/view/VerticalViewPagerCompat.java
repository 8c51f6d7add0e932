/*
 * Forwards a data-set observer to a PagerAdapter through a static helper, and exposes the
 * adapter's observer interface under this class.
 */
package androidx.core.view;

import androidx.viewpager.widget.PagerAdapter;

public final class VerticalViewPagerCompat {
   public static void setDataSetObserver(PagerAdapter pagerAdapter, DataSetObserver observer) {
      pagerAdapter.setDataSetObserver(observer);
   }

   public interface DataSetObserver extends PagerAdapter.DataSetObserver {
   }
}
