/*
 * Runs the single media server and keeps its shared folders and channels in step with stored
 * settings. start builds the instance, which loads or creates a persisted id and starts the native
 * server, then applies folder settings and registers channels. reloadSettings groups stored
 * folders, keeps enabled top-level ones by path and sends only the differences from the last
 * applied map to PlaybackBridge. stop clears the instance and stops the server.
 */
package com.dalrelio.dmc;

import com.dalrelio.engine.ResourceUri;
import com.dalrelio.arkmc.resources.R;
import com.dalrelio.playback.PlaybackBridge;
import com.dalrelio.common.Application;
import com.dalrelio.imagecache.FileUtils;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.AppDirs;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.user_settings.SharedFolders;
import com.dalrelio.dmc.user_settings.SharedFolders.SharedFolder;
import com.dalrelio.dmc.youtube.ChannelStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class MediaServerManager {

    private static MediaServerManager instance = null;
    /**
     * The id with a uuid: prefix; the native server itself is started with the bare id.
     */
    private String uuid = null;
    // Enabled shared folders of the last applied configuration, keyed by path
    private HashMap settingsByKey = new HashMap();

    /**
     * Ensures the external var directory and passes its canonical path to the native server as the
     * database directory.
     */
    private MediaServerManager(ResourceUri resourceUri) throws IOException {

        final String serverUuid = loadOrCreateUuid();
        uuid = "uuid:" + serverUuid;

        final File absolutePath = AppDirs.getExternalVarDir();
        final File ensuredFolder = FileUtils.ensureDirectory(absolutePath);
        final String dbDir = ensuredFolder.getCanonicalPath();

        PlaybackBridge.startMediaServer(resourceUri, dbDir, serverUuid, getServerName());
    }

    public static String getUuid() {
        // Without a started instance holding an id, the constant below is returned, so the result
        // is never null.
        if (instance != null && instance.uuid != null) {
            return instance.uuid;
        }
        return "uuid:00000000-0000-0000-0000-000000000000";
    }

    public static void start(ResourceUri resourceUri) {
        Preconditions.checkTrue(instance == null);
        // Only full builds run a server. A constructor failure leaves instance null and returns;
        // failures while loading settings or channels are logged separately and leave the started
        // server in place.
        if (BuildFlags.getInstance().isFull()) {
            try {
                instance = new MediaServerManager(resourceUri);
            } catch (Exception e) {
                ErrorLogger.logError(e);
                return;
            }
            try {
                instance.reloadSettings(); // initial configuration change
                                           // notification
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
            try {
                instance.registerChannels();
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    /**
     * Clears groups and fills it with one SettingsGroup per top-level folder. A folder becomes a
     * child if any later folder, or any earlier top-level folder, contains it. E.g. [B, A, C] with
     * only A.containsPath(B) true: B is a child, A and C are top-level, giving (A,{B}) and (C,{}).
     */
    public static void groupSettings(final Iterable folders, final Collection groups) {
        groups.clear();
        ArrayList allGroupsItems = new ArrayList();
        Iterator folderIterator = folders.iterator();
        while (folderIterator.hasNext()) {
            SharedFolder sharedFolder = (SharedFolder) folderIterator.next();
            allGroupsItems.add(sharedFolder);
        }

        ArrayList mainFolders = new ArrayList();
        ArrayList foldersToPutIntoGroups = new ArrayList();

        final int fCount = allGroupsItems.size();

        // Select primary folders (unparented)
        for (int i = 0; i < fCount; i++) {

            // Find a parent among the following folders
            SharedFolder candidate = (SharedFolder) allGroupsItems.get(i);
            for (int p = i + 1; p < fCount; p++) {
                SharedFolder parentCandidate = (SharedFolder) allGroupsItems.get(p);
                if (parentCandidate.containsPath(candidate)) {
                    foldersToPutIntoGroups.add(candidate);
                    candidate = null;
                    break;
                }
            }

            // Find a parent among the folders already selected as primary
            if (candidate != null) {
                int sz = mainFolders.size();
                for (int p = 0; p < sz; p++) {
                    SharedFolder mainFolder = (SharedFolder) mainFolders.get(p);
                    if (mainFolder.containsPath(candidate)) {
                        foldersToPutIntoGroups.add(candidate);
                        candidate = null;
                        break;
                    }
                }
            }

            if (candidate != null) {
                mainFolders.add(candidate);
            }
        }
        final int sz1 = foldersToPutIntoGroups.size();
        final int sz2 = mainFolders.size();

        // Each folder lands in exactly one of the two lists, so the counts always add up.
        Preconditions.checkTrue(fCount == sz1 + sz2);

        // Create groups for every parent folder
        for (Object item : mainFolders) {
            SharedFolders.SharedFolder master = (SharedFolder) item;

            // create a group and add folders
            Set t = new HashSet();
            // A child joins only the first top-level folder that contains it, since its slot is
            // nulled once taken; a child that no top-level folder contains joins no group.
            for (int i = 0; i < foldersToPutIntoGroups.size(); i++) {
                SharedFolder f = (SharedFolder) foldersToPutIntoGroups.get(i);
                if (f != null) {

                    if (master.containsPath(f)) {
                        t.add(f);
                        foldersToPutIntoGroups.set(i, null);
                    }
                }
            }
            groups.add(new SettingsGroup(master, t));
        }
    }

    public static MediaServerManager getInstance() {
        return instance;
    }

    private String loadOrCreateUuid() throws IOException {
        try {
            final File dmsDir = AppDirs.getDmsDir();
            final File ensuredDir = FileUtils.ensureDirectory(dmsDir);

            final File uuidFile = new File(ensuredDir, "uuid");
            // The id file sits in the dms directory; createNewFile returns true only when it made
            // the file, so a random id is written once and later starts reuse it.
            final boolean created = uuidFile.createNewFile();

            if (created) {
                String uuid = UUID.randomUUID().toString();
                try (OutputStreamWriter oswriter = new OutputStreamWriter(new FileOutputStream(uuidFile))) {
                    oswriter.write(uuid);
                } catch (IOException e) {
                    // an empty file would fail every later start
                    uuidFile.delete();
                    throw e;
                }
            }
            try (Scanner scanner = new Scanner(new FileInputStream(uuidFile))) {
                return scanner.nextLine();
            }

        } catch (Exception e) {
            ErrorLogger.logError(e);
            // Precise rethrow: only IOException or unchecked exceptions can reach this catch,
            // which matches the throws clause.
            throw e;
        }
    }

    private String getServerName() {
        return AppPreferences.getPreferences().getString("dms_name",
                Application.getInstance().getString(R.string.default_dms_name));
    }

    private void shutdownServer() {
        PlaybackBridge.stopMediaServer();
    }

    public static void refresh() {
        // With no instance, the dereference below throws NullPointerException, which the catch
        // logs.
        Preconditions.checkTrue(MediaServerManager.instance != null); // Must be started before refreshing it
        try {
            MediaServerManager.instance.registerChannels();
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public static void stop() {
        if (BuildFlags.getInstance().isFull()) {
            try {
                MediaServerManager instance = MediaServerManager.instance;
                MediaServerManager.instance = null;
                if (instance != null) {
                    instance.shutdownServer();
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    /* Performs incremental change: only added and removed items cause PlaybackBridge access */
    public void reloadSettings() {
        // Only enabled top-level folders are kept, keyed by path; group members never reach
        // PlaybackBridge, and a later folder with the same path replaces an earlier one.
        HashMap newSettings = new HashMap();

        ArrayList folders = new ArrayList();
        SharedFolders.loadFolders(folders);

        ArrayList groups = new ArrayList();
        groupSettings(folders, groups);

        Iterator groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            SettingsGroup group = (MediaServerManager.SettingsGroup) groupIterator.next();
            SharedFolder localParent = group.getSetting();

            if (localParent.enabled()) {
                newSettings.put(localParent.getPath(), group.getSetting());
            }
        }

        // Perform change detection. Put all changed elements to
        // either createList or deleteList lists.
        ArrayList deleteList = new ArrayList();
        ArrayList createList = new ArrayList();
        // E.g. old {/m: Music, /p: Pics}, new {/m: Songs, /v: Video}: /m is deleted and recreated,
        // /v created, and /p stays in settingsByKey to be deleted below.
        Iterator<Map.Entry> it = newSettings.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = it.next();
            String path = (String) entry.getKey();
            SharedFolder oldSetting = (SharedFolder) settingsByKey.get(path);
            boolean oldSettingExists = oldSetting != null;
            if (oldSettingExists) {

                boolean nameChanged = !oldSetting.name().equals(((SharedFolder) entry.getValue()).name());

                if (nameChanged) {
                    deleteList.add(oldSetting);
                    createList.add((SharedFolder) entry.getValue());
                }

                // Removing matched paths leaves settingsByKey holding only folders that vanished
                // or were disabled.
                settingsByKey.remove(path);
            } else {
                createList.add((SharedFolder) entry.getValue());
            }
        }

        Iterator<Map.Entry> oldIterator = settingsByKey.entrySet().iterator();
        while (oldIterator.hasNext()) {
            Map.Entry entry = oldIterator.next();
            deleteList.add((SharedFolder) entry.getValue());
        }

        // Perform actual modification of server configuration.
        Iterator deleteIterator = deleteList.iterator();
        while (deleteIterator.hasNext()) {
            SharedFolder setting = (SharedFolder) deleteIterator.next();
            try {
                PlaybackBridge.removeSharedFolder(CommonUtils.sha256(setting.getPath()));
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
        Iterator createIterator = createList.iterator();
        while (createIterator.hasNext()) {
            SharedFolder setting = (SharedFolder) createIterator.next();
            try {
                PlaybackBridge.addSharedFolder(CommonUtils.sha256(setting.getPath()), setting.name(), setting.getPath());
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
        // The new map is the baseline the next call compares against.
        settingsByKey = newSettings;
    }

    /**
     * Channels load before clearChannels, so if loading throws, the registered channels stay;
     * otherwise the bridge gets exactly the stored ones.
     */
    public void registerChannels() {
        ArrayList channels = new ArrayList();
        ChannelStore.load(channels);
        PlaybackBridge.clearChannels();

        Iterator channelIterator = channels.iterator();
        while (channelIterator.hasNext()) {
            ChannelStore.ChannelEntry channel = (ChannelStore.ChannelEntry) channelIterator.next();
            PlaybackBridge.addChannel(channel.getUser(), channel.getTitle(), channel.getThumbnail());
        }
    }

    /**
     * A top-level folder with the folders it contains, as built by groupSettings; the members set
     * is kept by reference.
     */
    public static class SettingsGroup {

        private final SharedFolder setting;

        SettingsGroup(SharedFolder setting, Set members) {
            Preconditions.checkNotNull(setting);
            Preconditions.checkNotNull(members);
            this.setting = setting;
            this.members = members;
        }

        public SharedFolder getSetting() {
            return setting;
        }

        public Set getMembers() {
            return members;
        }
        private final Set members;
    }
}
