package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that scrolls header views along with its items. Each header takes one full row:
 * the first cell of the row holds the header, stretched to the grid's width, and the other cells
 * of that row are empty placeholders. Grid positions therefore count numColumns positions per
 * header before the first item.
 */
public class DWMGridView extends GridView {

	/**
	 * One record per header: the caller's view, the full-width container the grid shows, what
	 * getItem returns, and whether it can be clicked.
	 */
	private static class FixedViewInfo {
		View view;
		ViewGroup viewContainer;
		Object data;
		boolean isSelectable;
	}

	/**
	 * The wrapper adapter holds this same list, so its header counts follow every add.
	 */
	private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
	private ListAdapter mOriginalAdapter;
	// Set from XML by GridView's constructor, before field initializers run, so it has none.
	private int mRequestedNumColumns;

	public DWMGridView(Context context) {
		super(context);
	}

	public DWMGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DWMGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds a header row above the items. data is what getItem returns for the header's position;
	 * isSelectable says whether the header can be clicked.
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		FixedViewInfo info = new FixedViewInfo();
		// The grid shows the container, not v, so the header can be stretched past one cell's
		// width.
		FrameLayout fl = new FullWidthFixedViewLayout(getContext());
		fl.addView(v);
		info.view = v;
		info.viewContainer = fl;
		info.data = data;
		info.isSelectable = isSelectable;
		mHeaderViewInfos.add(info);
		// A header added after the adapter: wrap the adapter again so the row shows.
		if (mOriginalAdapter != null) {
			setAdapter(mOriginalAdapter);
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Kept so setAdapter can size the wrapper before a measure has computed the real column
		// count.
		mRequestedNumColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOriginalAdapter = adapter;
		// With no headers, or a null adapter, the grid holds the caller's adapter unwrapped.
		if (mHeaderViewInfos.size() > 0 && adapter != null) {
			// Until the first measure, the requested column count stands in for the real one.
			HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
			wrapper.setNumColumns(mRequestedNumColumns);
			super.setAdapter(wrapper);
		} else {
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The column count is known only after GridView measures; a changed count makes the
		// wrapper notify, so positions are laid out again.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumnsCompat());
		}
	}

	private int getNumColumnsCompat() {
		int columns = getNumColumns();
		// Falls back to 1 while the count is not yet computed, because the wrapper divides
		// positions by it.
		return columns > 0 ? columns : 1;
	}

	/**
	 * The header's container measures to the grid's full inner width instead of one cell.
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {
		FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Example: a grid 1080 wide with 24 padding on each side gives the header 1032.
			int targetWidth = DWMGridView.this.getMeasuredWidth()
					- DWMGridView.this.getPaddingLeft()
					- DWMGridView.this.getPaddingRight();
			// Before the grid's first measure this is 0 or less, so the cell's own width spec is
			// kept.
			if (targetWidth > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth,
						MeasureSpec.getMode(widthMeasureSpec));
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Wraps the item adapter: numColumns positions per header (header, then placeholders), then
	 * the wrapped adapter's items.
	 */
	private static class HeaderViewGridAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;
		private final ArrayList<FixedViewInfo> mHeaderViewInfos;
		/**
		 * Starts at 1 and only ever takes positive values, so the division and modulo on positions
		 * never see zero.
		 */
		private int mNumColumns = 1;
		private final DataSetObservable mObservable = new DataSetObservable();

		HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
			mAdapter = adapter;
			mHeaderViewInfos = headerViewInfos;
		}

		void setNumColumns(int numColumns) {
			if (numColumns > 0 && mNumColumns != numColumns) {
				mNumColumns = numColumns;
				mObservable.notifyChanged();
			}
		}

		private int getHeaderPositions() {
			// Example: 2 headers in 3 columns fill positions 0 to 5, and the first item sits at
			// position 6.
			return mHeaderViewInfos.size() * mNumColumns;
		}

		@Override
		public int getCount() {
			return getHeaderPositions() + mAdapter.getCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int headers = getHeaderPositions();
			if (position < headers) {
				// Only the first cell of a header row can be enabled; placeholders never are.
				return position % mNumColumns == 0
						&& mHeaderViewInfos.get(position / mNumColumns).isSelectable;
			}
			return mAdapter.isEnabled(position - headers);
		}

		@Override
		public Object getItem(int position) {
			int headers = getHeaderPositions();
			if (position < headers) {
				if (position % mNumColumns == 0)
					return mHeaderViewInfos.get(position / mNumColumns).data;
				return null;
			}
			return mAdapter.getItem(position - headers);
		}

		@Override
		public long getItemId(int position) {
			int headers = getHeaderPositions();
			if (position >= headers) {
				return mAdapter.getItemId(position - headers);
			}
			// Header and placeholder positions have no id from the wrapped adapter.
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headers = getHeaderPositions();
			if (position < headers) {
				ViewGroup headerContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
				if (position % mNumColumns == 0) {
					return headerContainer;
				}
				// Placeholder cells take the header's height so the row lines up.
				if (convertView == null) {
					convertView = new View(parent.getContext());
				}
				convertView.setVisibility(View.INVISIBLE);
				// This is the header's last laid-out height, which is 0 before its first layout.
				convertView.setMinimumHeight(headerContainer.getHeight());
				return convertView;
			}
			return mAdapter.getView(position - headers, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			int headers = getHeaderPositions();
			if (position < headers) {
				// Header containers are never recycled; placeholders share the last type.
				return position % mNumColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mAdapter.getViewTypeCount();
			}
			return mAdapter.getItemViewType(position - headers);
		}

		@Override
		public int getViewTypeCount() {
			// One extra type for placeholders, numbered mAdapter.getViewTypeCount(), the highest
			// index.
			return mAdapter.getViewTypeCount() + 1;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Registered here for column changes and on the wrapped adapter for item changes.
			mObservable.registerObserver(observer);
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mObservable.unregisterObserver(observer);
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public boolean isEmpty() {
			// Headers alone keep the grid from counting as empty, so its empty view stays hidden
			// while they show.
			return mAdapter.getCount() == 0 && mHeaderViewInfos.size() == 0;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}
	}
}
