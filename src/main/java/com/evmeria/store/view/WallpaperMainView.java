/*
 * A frame layout that inflates its own content when constructed and sets up the recycler view
 * found there as a two-column grid with the default item animator. The shorter constructors chain
 * to the three-argument one, so this setup runs whichever constructor is used. The setter only
 * replaces the stored reference; it neither adds the new view to the layout nor gives it the grid
 * settings.
 */
package com.evmeria.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.R;

public class WallpaperMainView extends FrameLayout {
    private RecyclerView recyclerView;
    private Context context;

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public WallpaperMainView(@NonNull Context context) {
        this(context, null);
    }

    public WallpaperMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The content is attached to this layout, which is what lets the findViewById call below
        // find the list.
        LayoutInflater.from(this.context).inflate(R.layout.c, this);
        recyclerView = findViewById(R.id.g);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
