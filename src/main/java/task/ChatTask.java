package task;

/**
 * One step of setting up a room's chat side: started in order when the room's chat presenter is
 * made, released in the same order when it goes.
 */
public interface ChatTask {

    void init();

    void release();
}
