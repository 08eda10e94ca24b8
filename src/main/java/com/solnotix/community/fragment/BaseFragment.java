/*
 * Gives subclasses the attached context and the user, read from the application singleton on every
 * call and never cached here. The token accessors build on getUserInfo, and getCurrentUser adds
 * only a second name for the token. The refresh, comment and click hooks do nothing unless a
 * subclass overrides them.
 */
package com.solnotix.community.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;

/**
 * Base of the app's fragments: keeps the host context, reads the logged-in user, and offers the
 * refresh and comment hooks the host activities call.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, set in onAttach.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is non-null only from onAttach onward, so a subclass must not use it in a
        // constructor or a field initialiser. Nothing here clears it on detach.
        this.context = context;
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public HWUser getUserInfo() {
        // Read again on every call, so a login or logout elsewhere shows up at once.
        return YPanApplication.getInstance().getHWUser();
    }

    /**
     * Never null: "" when there is no user or the user has no token.
     */
    public String getUserToken() {
        HWUser user = getUserInfo();
        // Both a missing user and a missing token give "", so callers can put the value straight
        // into a request without a null check.
        if (user == null || user.getUserToken() == null) {
            return "";
        }
        return user.getUserToken();
    }

    /**
     * The current user as the requests send it, i.e. the user token.
     */
    public String getCurrentUser() {
        return getUserToken();
    }

    /**
     * Called by the host on pull-to-refresh. It passes on to onRefresh2, so a fragment may
     * override either one.
     */
    public void onRefresh() {
        onRefresh2();
    }

    /**
     * The default does nothing, so a fragment that overrides neither method ignores refreshes.
     */
    public void onRefresh2() {
    }

    /**
     * Called after a comment, reply or report of this fragment went through.
     */
    public void onCommentPosted() {
    }

    @Override
    public void onClick(View v) {
    }
}
