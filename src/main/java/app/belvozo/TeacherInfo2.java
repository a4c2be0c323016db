/*
 * Serializable holder for a teacher's uid, follow status, avatar, name, character tags and fan
 * count. The strings and the list start non-null and empty.
 */
package app.belvozo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherInfo2 implements Serializable {

    public long teacherUid = 0L;
    public int followStatus;
    public String teacherAvatar = "";
    public String teacherName = "";
    public List<String> teacherCharacter = new ArrayList<String>();
    public long teacherFansCnt = 0L;
}
