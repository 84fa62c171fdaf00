/*
 * Inflates the drawer's search panel and wires its buttons to the hosting activity, which must
 * implement NavigationDrawerCallbacks or the cast in onCreateView fails. Both search buttons
 * report the whole panel to onDrawerSearch, so the host reads whichever form it showed, and both
 * toggle buttons close the drawer. setUp must run before isDrawerOpen, openDrawer or closeDrawer,
 * because those use the DrawerLayout and container view it stores.
 */
package com.alvivo.android.crtt.Ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvivo.android.crtt.R;

/**
 * The search drawer of the result screens. The hosting activity shows the search form it needs
 * in onDrawerViewSetup and runs the search in onDrawerSearch.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onDrawerSearch(RelativeLayout drawerView);

        void onDrawerViewSetup(RelativeLayout drawerView);
    }

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        final NavigationDrawerCallbacks callbacks = (NavigationDrawerCallbacks) getActivity();

        // One listener serves both the hotel and the transport search button. The host tells them
        // apart only by the form it set up in onDrawerSearch's panel.
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onDrawerSearch(root);
            }
        };
        root.findViewById(R.id.searchHotelBtn).setOnClickListener(search);
        root.findViewById(R.id.searchTransportBtn).setOnClickListener(search);

        // A close tap before setUp has run would reach closeDrawer with no DrawerLayout stored.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        };
        root.findViewById(R.id.toggleDBtn).setOnClickListener(close);
        root.findViewById(R.id.toggleDBtn2).setOnClickListener(close);

        // Handed over at once, while the activity is still in setContentView.
        callbacks.onDrawerViewSetup(root);
        return root;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The container is looked up in the activity's layout, not the fragment's, because
        // DrawerLayout opens and closes the drawer by that view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }
}
