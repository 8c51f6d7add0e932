/*
 * Lists the rows of the downloads table in a ListView and reloads them on every onResume, so the
 * list follows changes made while the screen was hidden. A row tap goes to play, which either
 * fetches the track online or, offline, looks it up in the player's queue. The row's more button
 * opens the shared song options sheet and remembers the song; a delete chosen there is carried out
 * on the next onResume, before the reload.
 */
package com.sydetix.mziiki.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SongPlay;
import com.sydetix.mziiki.network.Network;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The offline library: the user's finished downloads from the Offline_new table. In offline mode
 * (Config1.isOffline) a song plays from the downloaded file through the player, whose queue is
 * then the offline table; online it is fetched and played like any other track.
 */
public class OfflineFragment extends Fragment {

    /**
     * Backs the adapter and is filled only in onResume, so click positions index the rows loaded
     * last.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    public OfflineAdapter adapter;
    // rcode of the song whose options sheet was opened last, for a delete chosen there
    public String optionRcode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        Bundle args = getArguments();
        TextView title = (TextView) view.findViewById(R.id.offline_title);
        // A non-empty containerTitle argument names the screen; otherwise the saved-offline title
        // is used.
        title.setText(args != null && args.getString("containerTitle", "").length() > 0
                ? args.getString("containerTitle") : getString(R.string.saved_offline));
        ListView list = (ListView) view.findViewById(R.id.offline_list);
        // Shown in place of the list whenever songsList is empty.
        list.setEmptyView(view.findViewById(R.id.offline_empty));
        adapter = new OfflineAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                play(songsList.get(position).get("rcode"));
            }
        });
        // Initialised before any row is drawn, because getView loads covers through ImageLoader.
        Config1.IntializeImageLoaderInstance(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The options sheet only flags a delete; the row is removed here when the sheet closes.
        if (Config1.isOfflineSongDelete) {
            Config1.isOfflineSongDelete = false;
            // The delete runs before the reload below, so the removed song is already gone from
            // the list on this same resume.
            Config1.deleteRcodeFromTable(getActivity(), "Offline_new", optionRcode);
            Config1.offlineRcodeArray.remove(optionRcode);
            // Removes the downloaded audio, the .bts file and the saved cover named by the rcode.
            // A missing file is skipped, since File.delete just returns false.
            for (String suffix : new String[]{".mp3", ".bts", ".jpg"}) {
                new File(getActivity().getFilesDir(), optionRcode + suffix).delete();
            }
        }
        DatabaseHelper helper = new DatabaseHelper(getActivity());
        helper.openDataBaseForRead();
        songsList.clear();
        songsList.addAll(helper.fetchOfflineData("Offline_new", "1"));
        helper.close();
        adapter.notifyDataSetChanged();
    }

    public void play(String rcode) {
        // Online, the downloaded file is not used: the track is fetched by rcode, or the
        // no-network message shows.
        if (!Config1.isOffline) {
            if (Network.HaveNetworkConnection(getActivity())) {
                new SongPlay().GetSongInfo(getActivity(), rcode, false, false);
            } else {
                Config1.noNetworkConnection(getActivity(), false);
            }
            return;
        }
        Config1.isNormalPlayPress = true;
        // Looked up in the host's fragmentRight container; addSong runs before the loop below
        // reads PlayerActivity.songsList.
        PlayerActivity player = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
        player.addSong();
        // The player's offline queue leaves out the songs the user's subscription does not cover.
        for (int i = 0; i < PlayerActivity.songsList.size(); i++) {
            // Matched by rcode: if the tapped song is at index 3 of the queue, playSong(3) starts
            // it and the player panel is shown.
            if (rcode.equals(PlayerActivity.songsList.get(i).get("rcode"))) {
                player.playSong(i);
                player.addShowHideListener(getActivity(), Config1.mainRel, Config1.playerRel);
                return;
            }
        }
        // No match in the queue means the song cannot be played offline, so only a toast is shown.
        Toast.makeText(getActivity(), R.string.offline_premium_only, Toast.LENGTH_LONG).show();
    }

    public class OfflineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return songsList.size();
        }

        @Override
        public Object getItem(int position) {
            return songsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_offline, parent, false);
            }
            final HashMap<String, String> song = songsList.get(position);
            ((TextView) convertView.findViewById(R.id.offline_song_title)).setText(song.get("title"));
            ((TextView) convertView.findViewById(R.id.offline_song_artist)).setText(song.get("artist"));
            ImageView art = (ImageView) convertView.findViewById(R.id.offline_art);
            // The cover saved with the download is preferred, so art shows without a network.
            File cover = new File(getActivity().getFilesDir(), song.get("rcode") + ".jpg");
            if (cover.exists()) {
                art.setImageBitmap(BitmapFactory.decodeFile(cover.getAbsolutePath()));
            } else {
                // The placeholder is set first, so a recycled row does not keep the previous
                // song's cover while the remote image loads.
                art.setImageResource(R.drawable.default_artwork);
                ImageLoader.getInstance().displayImage(song.get("image"), art);
            }
            convertView.findViewById(R.id.offline_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the sheet opens, so onResume knows which song a delete flag
                    // refers to.
                    optionRcode = song.get("rcode");
                    // The row map is wrapped as the song object the sheet reads.
                    Config1.openSongOption(getActivity(), getActivity(), new JSONObject(song), true, false, true,
                            false, true, true, true, null, "5");
                }
            });
            return convertView;
        }
    }
}
