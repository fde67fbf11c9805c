/*
 * Hosts one news-feed view as the fragment's whole content and passes sliding-menu open and close
 * events to it and to every container in the item list. The list is created in onCreate, the view
 * in onCreateView, and the adapter and orientation flag in onActivityCreated, so these lifecycle
 * calls must run in that order before notifyChange or the menu callbacks use them. The adapter
 * reads the list and context straight from the fragment and is only refreshed while the device is
 * in landscape.
 */
package launcher.mi.launcher.slidingmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import launcher.mi.launcher.slidingmenu.container.TaboolaNewsView;

public final class SampleListFragment extends Fragment {
    private SampleAdapter adapter = null;
    Context mContext;
    private boolean isLandscape = false;
    List<BaseContainer> mItemList;
    private TaboolaNewsView mTaboolaNewsView;

    /**
     * In portrait this does nothing; in landscape it creates the adapter if it is still null, then
     * asks it to rebind its rows.
     */
    public final void notifyChange() {
        if (this.isLandscape) {
            if (adapter ==  null) {
                adapter = new SampleAdapter(this);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        adapter = new SampleAdapter(this);
        // Reads mContext, which onCreate sets, so onCreate must have run first; the flag is set
        // only here and is not updated on later rotations.
        isLandscape = (mContext.getResources().
                getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        notifyChange();
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContext = getActivity();
        mItemList = new ArrayList<BaseContainer>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Built from the activity context saved in onCreate; the inflater, parent and saved state
        // are ignored.
        mTaboolaNewsView = new TaboolaNewsView(mContext);
        return mTaboolaNewsView;

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mItemList == null) return;
        for(BaseContainer baseContainer : mItemList){
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * The null checks make this a no-op if it is called before onCreate or onCreateView.
     */
    public final void onSlidMenuClosed(){
        if (mItemList != null) {
            for(BaseContainer baseContainer : mItemList){
                baseContainer.onSlidMenuClosed();
            }
        }

        if(mTaboolaNewsView != null){
            mTaboolaNewsView.onSlidMenuClosed();
        }
    }

    public final void onSlidMenuOpened(){
        if (mItemList != null) {
            for(BaseContainer baseContainer : mItemList){
                baseContainer.onSlidMenuOpened();
            }
        }
        if(mTaboolaNewsView != null){
            mTaboolaNewsView.onSlidMenuOpened();
        }
    }

    /**
     * Static, so it holds the fragment only through the explicit reference passed in, and every
     * call reads the fragment's current list.
     */
    public static final class SampleAdapter extends BaseAdapter {
        final SampleListFragment fragment;

        public SampleAdapter(SampleListFragment fragment){
            this.fragment = fragment;
        }
        @Override
        public final int getCount() {
            return fragment.mItemList.size();
        }

        @Override
        public final Object getItem(int i) {
            return fragment.mItemList.get(i);
        }

        @Override
        public final long getItemId(int i) {
            // The position doubles as the id, so ids change whenever the list is reordered.
            return i;
        }

        @Override
        public final View getView(int i, View v, ViewGroup vg) {
            // A recycled row is reused as is; otherwise the container layout is inflated without a
            // parent.
            if (v == null) {
                v = LayoutInflater.from(fragment.mContext).inflate(R.layout.container, null);
            }
            try {
                BaseContainer container = fragment.mItemList.get(i);
                // A view can have only one parent, so the container's old parent is cleared of all
                // its children before the container is added here; any exception is swallowed and
                // leaves the row without the container.
                if (container.getParent() != null) {
                    ((ViewGroup)container.getParent()).removeAllViews();
                }
                ((ViewGroup)v).addView(container);
            } catch (Exception ignored) {
            }
            this.fragment.notifyChange();
            return v;
        }
    }

}
