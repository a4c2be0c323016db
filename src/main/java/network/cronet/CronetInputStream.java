/*
 * Adapts a pull-style Transport into an InputStream. Each read refills a reused buffer through
 * readInto once it is empty, then serves bytes from it. The transport can report failure through
 * setError, which ends the stream so that later reads rethrow the same exception. close passes
 * teardown to the transport's destroy.
 */
package network.cronet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import okhttp3.Request;

public class CronetInputStream extends InputStream {
    private IOException error;
    private boolean finished;
    private final Transport transport;
    private ByteBuffer buffer;
    private volatile boolean closed = false;




    public CronetInputStream(Transport transport){
        this.transport = transport;
    }

    private void fillBuffer() throws IOException {
        if(finished){
            if (this.error != null)
                throw this.error;
            return;
        }
        if (hasBufferedData())
            return;

        if(buffer == null){
            // A 32 KiB direct buffer is allocated on the first fill and reused after that.
            buffer = ByteBuffer.allocateDirect(32 * 1024);
        }
        buffer.clear();
        transport.readInto(buffer);

        // readInto may call setError, which also nulls the buffer; hence the error check and the
        // null check before flip.
        if(error != null)
            throw error;
        if(buffer != null){
            buffer.flip();
        }

    }

    private boolean hasBufferedData() {

        return buffer != null && buffer.hasRemaining();
    }

    void setError(IOException error){
        this.error = error;
        finished = true;
        this.buffer = null;
    }

    @Override
    public synchronized void close() throws IOException {

        if(closed){
            return;
        }
        closed = true;
        transport.destroy();
    }

    @Override
    protected void finalize() throws Throwable {
        if(!closed){
            android.util.Log.e("zybnetwork", "Cronet not closed! " + transport.getRequest());
            close();
        }
    }

    @Override
    public int read() throws IOException {

        fillBuffer();
        if(hasBufferedData()){
            // Masking turns the signed byte into 0 to 255, so a 0xFF byte returns 255 rather than
            // the end-of-stream value -1.
            return buffer.get() & 0xff;
        }
            return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (off < 0 || len < 0 || off + len > b.length)
            throw new IndexOutOfBoundsException();
        if (len == 0)
            return 0;
        fillBuffer();
        if (hasBufferedData()) {
            // Returns at most what is buffered: with 40 bytes left and len 100, only 40 are copied
            // and returned.
            int rlen = Math.min(buffer.limit() - buffer.position(), len);
            buffer.get(b, off, rlen);
            return rlen;
        } else {
            return -1;
        }
    }

    public interface Transport {

        void readInto(ByteBuffer buf) throws IOException;
        Request getRequest();
        void destroy();
    }
}
