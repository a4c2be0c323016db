package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.MicMemberModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.context.BelvoZoManager;
import app.livetest.view2.LiveTestSession;

/**
 * The list of students on the mic, as the teacher's signals tell it, shown in the members panel
 * at the top of the room. It keeps the list itself, so the panel can be shown again after it was
 * taken away.
 */
public class LcsManager {
    private final Activity activity;
    private final List<MicMemberModel> members = new ArrayList<>();
    private MicMembersPanel panel;

    public LcsManager(LiveTestSession info, Activity activity) {
        this.activity = activity;
    }

    public void setPanel(MicMembersPanel panel) {
        this.panel = panel;
    }

    public void start() {
        if (panel != null) {
            panel.setActivity(activity);
        }
    }

    public void addMember(MicMemberModel member) {
        if (member == null || indexOf(member.uid) >= 0) {
            return;
        }
        members.add(0, member);
        if (panel != null && !panel.hasMember(member)) {
            panel.insertMembers(Collections.singletonList(member));
        }
    }

    public void removeMember(MicMemberModel member) {
        if (member == null) {
            return;
        }
        int index = indexOf(member.uid);
        if (index >= 0) {
            members.remove(index);
            if (panel != null) {
                panel.removeMembers(Collections.singletonList(member));
            }
        }
    }

    public void clearMembers() {
        members.clear();
        if (panel != null) {
            panel.clearAdapter();
            panel.showNoMemberTipIfEmpty();
        }
    }

    /** Shows the panel with the student himself only (he raised his hand on his own). */
    public void attachSelf() {
        if (panel == null) {
            return;
        }
        List<MicMemberModel> self = new ArrayList<>();
        int index = indexOf(BelvoZoManager.getInstance().getUid2());
        if (index >= 0) {
            self.add(members.get(index));
        }
        panel.setMembers(self);
    }

    /** Shows the panel with everybody on the mic. */
    public void attachMembers() {
        if (panel != null) {
            panel.setMembers(new ArrayList<>(members));
        }
    }

    /** Brings the panel's list in line with the members known. */
    public void refreshList() {
        if (panel == null) {
            return;
        }
        if (panel.getMemberCount() != members.size()) {
            panel.setMembers(new ArrayList<>(members));
        } else {
            panel.showTipsIfAttached();
        }
    }

    /** The teacher muted (1) or opened (0) a student's mic. */
    public void updateMemberState(long uid, int studentStatus) {
        int index = indexOf(uid);
        if (index >= 0) {
            members.get(index).studentstatus = studentStatus;
        }
        if (panel != null) {
            panel.updateMemberState(uid, studentStatus);
        }
    }

    /** How loud each student speaks, by uid. */
    public void updateInfo(HashMap<String, String> volumes) {
        if (panel != null) {
            panel.updateMemberInfo(volumes);
        }
    }

    public List<MicMemberModel> getMembers() {
        return new ArrayList<>(members);
    }

    public void destroy() {
        if (panel != null) {
            panel.cancelPendingHide();
        }
    }

    private int indexOf(long uid) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).uid == uid) {
                return i;
            }
        }
        return -1;
    }
}
