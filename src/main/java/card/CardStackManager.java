package card;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live answer cards in order with the room's other layers: where a card goes in the
 * content view, closing the lower layers (popups, entries) when a card shows, and the questions of
 * the cards closed so far.
 */
public class CardStackManager {

    /** The room side: closes what lies under a card. */
    public interface LowerLevelCloser {
        void closeLowestLevel();
    }

    private final int viewIndex;
    private final LowerLevelCloser closer;
    private final List<QuestionData> closed = new ArrayList<>();

    /** Cards go on top of the content view and close nothing below. */
    public CardStackManager() {
        this(-1, null);
    }

    /** viewIndex: child position in the content view, -1 for on top. */
    public CardStackManager(int viewIndex, LowerLevelCloser closer) {
        this.viewIndex = viewIndex;
        this.closer = closer;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void closeLowestLevel() {
        if (closer != null) {
            closer.closeLowestLevel();
        }
    }

    /** A card was closed with this question. */
    public void close(QuestionData question) {
        if (question != null && !closed.contains(question)) {
            closed.add(question);
        }
    }

    public List<QuestionData> getClosedQuestions() {
        return closed;
    }
}
