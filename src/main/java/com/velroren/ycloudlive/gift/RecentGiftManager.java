/*
 * Saves and loads whole lists by key with Java serialization, one file per key in the app's
 * private files directory. make wraps the application context. Every instance reaches the same
 * files, so instances share no in-memory state and a list is always read whole and replaced whole.
 */
package com.velroren.ycloudlive.gift;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps lists (the recently sent gifts) in the app's files, serialized, one file a key.
 */
public class RecentGiftManager {
    private Context mContext;

    private RecentGiftManager(Context context) {
        // Keeps the application context, so the manager holds no Activity even when one is passed
        // in.
        mContext = context.getApplicationContext();
    }

    public static RecentGiftManager make(Context context) {
        return new RecentGiftManager(context);
    }

    /**
     * The list saved under key, or null when none was saved.
     */
    public ArrayList<?> getCollection(String key) throws IOException, ClassNotFoundException {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // A stored class that can no longer be found throws ClassNotFoundException. The
            // finally block closes the stream on both success and failure.
            return (ArrayList<?>) in.readObject();
        } finally {
            in.close();
        }
    }

    public void putCollection(String key, ArrayList<?> list) throws IOException {
        // Replaces any earlier list under the same key. Every element must be Serializable, or
        // writeObject throws NotSerializableException.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
        try {
            out.writeObject(list);
        } finally {
            out.close();
        }
    }

    private File getFile(String key) {
        // For example, key "gift" maps to the file "recent_gift" in getFilesDir().
        return new File(mContext.getFilesDir(), "recent_" + key);
    }
}
