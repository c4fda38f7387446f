/*
 * Reads the ids of liked tracks from the local database on a background thread and hands them to
 * the listener on the main thread. loadIds stores the list in a field that deliverResult reads
 * later, so the listener only needs to be set before the task completes.
 */
package mobi.weltevio.soundcloudv2.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import mobi.weltevio.soundcloudv2.db.dao.FavoriteDbHelper;

public class IdLoaderTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private List<Long> ids;
    private IdsCallback listener;

    public IdLoaderTask(Context context) {
        this.context = context;
    }

    protected Void loadIds(Void... params) {
        ids = FavoriteDbHelper.getLikedTrackIds(context);
        return null;
    }

    protected void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);
        // With no listener set, the loaded ids are discarded.
        if (listener != null) listener.onIdsLoaded(ids);
    }

    public void setListener(IdsCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadIds(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }

    public interface IdsCallback {
        void onIdsLoaded(List<Long> ids);
    }
}
