/*
 * One page of the photo viewer, built by newInstance with everything the view needs stored in its
 * arguments bundle. onCreateView fills the title and caption, applies the stored caption state
 * without animation, tags the image view with its asset path and starts the load through
 * ImageLoader. setCaptionVisible writes the state back into the arguments before touching the
 * view, so pages not yet created or recreated from saved state come up with the same state. The
 * long-press menu is registered on the hosting activity.
 */
package com.mivezo.wallpapers.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the same keys must be used for writing in newInstance and reading in
     * onCreateView and setCaptionVisible.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageLoader imageLoader) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        // The loader is kept in a plain field rather than in the arguments, so it is gone when the
        // framework recreates the fragment.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle arguments = getArguments();
        String assetPath = arguments.getString(ASSET_PATH);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(arguments.getString(CAPTION));
        // No fade when the view is first made, so a page created with captions off simply appears
        // without its caption.
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);
        // A page that the pager restores after recreation comes without its loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The tag must be set before loadImage, because a memory-cache hit is delivered inside
        // that call and ImageLoadCallback only accepts it when the tag equals the path.
        image.setTag(assetPath);
        // The hosting viewer builds and handles the photo's long-press menu.
        getActivity().registerForContextMenu(image);
        // The returned drawable is not needed here; the callback has already set it or will set it
        // later.
        imageLoader.loadImage(assetPath, new ImageLoadCallback(image, assetPath));
        return view;
    }

    /**
     * Shows or hides the caption, fading it when animate is true. A page without its view yet
     * takes the state when the view is made.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Writing to the arguments first means a page whose view is created later reads the new
        // state at the setCaptionVisible call in onCreateView.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // captionView stays null until onCreateView runs, so the call only records the state.
        if (captionView == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade length is the platform's short animation time.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        // Visibility is set whether or not a fade started; GONE also frees the caption's space in
        // the layout.
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
