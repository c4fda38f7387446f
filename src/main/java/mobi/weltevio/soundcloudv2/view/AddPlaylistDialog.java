/*
 * Asks the user for a new playlist title in a dialog and hands the title to a listener once the
 * title is neither empty nor already taken. newInstance stores the context and listener on the
 * fragment. show() then builds a plain themed Dialog from that context, wires the create and
 * cancel buttons, and asks for the keyboard. The create button checks the text against PlaylistDao
 * before calling back, so the listener only sees a title that passed both checks at click time.
 */
package mobi.weltevio.soundcloudv2.view;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import mobi.weltevio.soundcloudv2.db.dao.PlaylistDao;

import soundcloud.com.soundhound.com.us.R;

/**
 * Each dialog keeps its own context and listener, which go with it.
 */
public class AddPlaylistDialog extends DialogFragment {
    private PlaylistTitleListener listener;
    private Context context;

    /**
     * The context must be set here, because show() builds the Dialog from it; a fragment made with
     * the bare constructor has none.
     */
    public static AddPlaylistDialog newInstance(Context ctx, PlaylistTitleListener l) {
        AddPlaylistDialog fragment = new AddPlaylistDialog();
        fragment.context = ctx;
        fragment.listener = l;

        return fragment;
    }


    @Override
    public void show(FragmentManager reportPlayFragment, String tag) {
        final Dialog dialog = new Dialog(context, R.style.AppTheme_TimePicker);
        dialog.setContentView(R.layout.dialog_add_playlist);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("Add New Playlist");

        final EditText titleEdit = (EditText) dialog.findViewById(R.id.etTitle);
        final TextInputLayout inputTitle = (TextInputLayout) dialog.findViewById(R.id.inputTitle);
        Button createButton = (Button) dialog.findViewById(R.id.btnCreate);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (listener != null) {
                    // Only the exact empty string is refused; a title made of spaces goes on to
                    // the duplicate check.
                    if (titleEdit.getText().toString().equals("")) {
                        inputTitle.setError("Empty");
                    } else {
                        if (PlaylistDao.playlistTitleExists(context, titleEdit.getText().toString())) {
                            inputTitle.setError("Existed");
                        } else {
                            listener.onTitleSelected(titleEdit.getText().toString());
                            // The dialog closes only after a successful callback, so an error
                            // message leaves it open for another try.
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Requests the soft keyboard when the dialog window opens, so the title can be typed at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    public interface PlaylistTitleListener {
        void onTitleSelected(String title);
    }
}
