/*
 * Supplies the patch library with one patch read from a local file. fetchPatchList wraps the
 * constructor's name and path in a Patch with a fixed patches-info class name, and
 * ensurePatchExist reports whether that path currently exists on disk.
 */
package app.player.patch;

import android.content.Context;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPatchManipulate extends PatchManipulate {

     String localPath;
     String name;
    public LocalPatchManipulate(String localPath,String name) {
        this.localPath = localPath;
        this.name = name;
    }
    /**
     * 返回仅含本地补丁的列表
     */
    @Override
    public List<Patch> fetchPatchList(Context context) {

        Patch patch = new Patch();
        patch.setName(name);
        patch.setLocalPath(localPath);
        patch.setPatchesInfoImplClassFullName("com.baidu.homework.patch.PatchesInfoImpl");
        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        return patches;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        return true;
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {

        // File.exists returns false rather than throwing when the path is missing.
        return new File(patch.getLocalPath()).exists();
    }
}
