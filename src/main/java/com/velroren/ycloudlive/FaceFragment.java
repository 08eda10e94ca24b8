/*
 * Shows the app's faces as a seven-column grid followed by a delete key, and reports taps to an
 * OnEmojiClickListener. A tap on the delete key calls onEmojiDelete. A tap on any other cell wraps
 * that face's name in an Emoji and calls onEmojiClick. setListener must be called before the first
 * tap, because the click handler calls the listener directly.
 */
package com.velroren.ycloudlive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solnotix.community.R;
import com.solnotix.community.adapter.FaceAdapter;
import com.solnotix.community.util.face.FaceItem;
import com.solnotix.community.util.face.FaceManager;

import java.util.List;

/**
 * @Description 表情模块: a grid of the app's faces with a delete key at the end, for the chat
 * input of a live room.
 */
public class FaceFragment extends Fragment {
    private OnEmojiClickListener listener;
    private int columns = 7;

    /**
     * Attaches an empty arguments Bundle so that getArguments returns a Bundle rather than null.
     */
    public static FaceFragment Instance() {
        FaceFragment fragment = new FaceFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same grid as a gift page; its root is the GridView.
        GridView gv = (GridView) inflater.inflate(R.layout.layout_gift_grid, container, false);
        gv.setNumColumns(columns);
        final List<FaceItem> faces = FaceManager.getInstance(getActivity()).getFaces();
        // The delete key is an ordinary FaceItem with an empty name. Clicks identify it by its
        // drawable id, not by its position.
        faces.add(new FaceItem("", R.drawable.face_del_icon));
        gv.setAdapter(new FaceAdapter(getActivity(), faces));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the appended delete key is
                // the last cell.
                FaceItem face = faces.get(position);
                if (face.getResId() == R.drawable.face_del_icon) {
                    listener.onEmojiDelete();
                } else {
                    listener.onEmojiClick(new Emoji(face.getName()));
                }
            }
        });
        return gv;
    }

    public interface OnEmojiClickListener { //表情被点击时的回调方法
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }
}
