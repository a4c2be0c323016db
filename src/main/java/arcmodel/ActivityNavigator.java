package arcmodel;

/**
 * The JSON a web page sends to write an Arc log line: {"data": {"level", "tag", "msg"}}.
 */
public class ActivityNavigator {
    public ArcFeLogDataModel data;
}
