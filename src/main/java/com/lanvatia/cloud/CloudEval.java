/*
 * Runs one cloud evaluation session from parameter checks through to a final result. start()
 * validates the caller's parameters and may sign the app block itself. It then starts
 * authentication on a new thread, while the audio feeder pushes audio, VAD and intensity events
 * into an event queue. After authentication succeeds on the executor, a WebSocket client and an
 * optional encoder are started. Audio queued during authentication is then drained one chunk per
 * executor task before live audio is forwarded directly. A single state field (NONE, AUTH,
 * EVAL_SEND_BUFFER, EVAL, END) decides each step, and closeAndSend releases everything, moves to
 * END and emits the last result.
 */
package com.lanvatia.cloud;

import android.os.Build;

import com.lanvatia.AIEngine;
import com.lanvatia.cloud.common.AudioEncoder;
import com.lanvatia.cloud.common.AudioFeeder;
import com.lanvatia.cloud.common.EvalEngine;
import com.lanvatia.cloud.common.EvalException;
import com.lanvatia.cloud.common.EventQueue;
import com.lanvatia.cloud.common.FeedListener;
import com.lanvatia.cloud.common.Hasher;
import com.lanvatia.cloud.common.IdGenerator;
import com.lanvatia.cloud.common.Logger;
import com.lanvatia.cloud.common.TextUtil;
import com.lanvatia.cloud.ws.SessionResult;
import com.lanvatia.cloud.ws.WebSocketClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudEval
{
  /**
   * Generated once per instance and stamped on every EvalResult built here and into param.request,
   * so local events and server replies carry the same id.
   */
  public final String tokenId;

  public interface ResultCallback
  {
    void run(EvalResult result);
  }

  private final ExecutorService executor;
  private final JSONObject config;
  private final EvalEngine engine;
  private final AudioFeeder audioFeeder;
  private final EventQueue eventQueue;
  /**
   * Read at each emit; while it is null, results are silently dropped, including validation errors
   * from start(), so set it before start().
   */
  private ResultCallback resultCallback = null;

  /**
   * Moves forward only: NONE to AUTH in start(), to EVAL_SEND_BUFFER in handleAuth, to EVAL when
   * pumpBuffer empties the backlog, and to END via close() or releaseResources().
   */
  public enum State
  {
    NONE,
    AUTH,
    EVAL_SEND_BUFFER, // 评测请求已发送，正在发送缓冲数据
    EVAL,
    END,
  }
  private State state = State.NONE;
  /**
   * These flags track the caller's call order separately from state; stop() during AUTH or
   * EVAL_SEND_BUFFER only sets stopped, and pumpBuffer completes the shutdown once the backlog is
   * sent.
   */
  private boolean started = false;
  private boolean stopped = false;

  /**
   * These four fields are set only after every check in start() passes, and handleAuth reads them.
   */
  private JSONObject cloudConfig = null;
  private JSONObject evalParam = null;
  private JSONObject audioConfig = null;
  private boolean encodeAudio = false;
  private AudioEncoder audioEncoder = null;

  /**
   * Holds copies trimmed to dataLen, removed from the head by pumpBuffer, so audio leaves in the
   * order it arrived.
   */
  private final ArrayList<byte[]> pendingBuffers = new ArrayList<byte[]>(); // 返回auth成功后，保存此时还未发送的音频数据块，待发送完毕后转入 EVAL
  private WebSocketClient wsClient = null;

  public CloudEval(final ExecutorService executor, final EvalContext evalContext)
  {
    this.executor = executor;
    this.config = evalContext.config();
    this.engine = evalContext.engine();
    this.audioFeeder = evalContext.audioFeeder();
    this.eventQueue = new EventQueue();
    this.tokenId = IdGenerator.newId();
  }

  public void setResultCallback(final ResultCallback callback)
  {
    resultCallback = callback;
  }

  public void start(final JSONObject param)
  {
    Logger.d("evalkit", "CloudEval.start(): invoke");
    // END is checked first so a finished session ignores further calls; any other misuse ends the
    // session with error 60011 instead of throwing.
    if (state == State.END) return;
    if (stopped)
    {
      closeAndSend(errorResult(60011,
        "don't call start after stop"));
      return;
    }
    if (started)
    {
      closeAndSend(errorResult(60011,
        "don't call start twice"));
      return;
    }
    started = true;

    assert (state == State.NONE);
    final JSONObject cloudConfig = config.optJSONObject("cloud");
    // A missing "enable" defaults to 1, so only an explicit 0 disables the cloud.
    if (cloudConfig == null || cloudConfig.optInt("enable", 1) == 0)
    {
      closeAndSend(errorResult(60013,
        "no cloud configure"));
      return;
    }
    final JSONObject app;
    {
      final String appKey = config.optString("appKey", "");
      if (appKey.isEmpty())
      {
        closeAndSend(errorResult(900016,
          "create-param no 'appKey'"));
        return;
      }
      app = param.optJSONObject("app");
      // A caller-supplied app with a non-empty sig is sent unchanged; otherwise one is built from
      // secretKey, and any caller userId is kept.
      if (app == null || app.optString("sig", "").isEmpty())
      {
        final String secretKey = config.optString("secretKey", "");
        if (secretKey.isEmpty())
        {
          closeAndSend(errorResult(60023,
            "param no 'app' or no 'app.sig'"));
          return;
        }
        try
        {
          param.put("app", buildAppParam(appKey, secretKey,
            app == null ? null : app.opt("userId")));
        }
        catch (final JSONException e)
        {
          closeAndSend(errorResult(900015, "json exception in CloudEval.start()"));
          return;
        }
      }
    }
    final JSONObject audio = param.optJSONObject("audio");
    if (audio == null)
    {
      closeAndSend(errorResult(60003,
        "param no 'audio'"));
      return;
    }
    {
      final String audioType = audio.optString("audioType", "");
      if (audioType.isEmpty())
      {
        closeAndSend(errorResult(60003,
          "param no 'audio.audioType'"));
        return;
      }
      // Audio must be mono with 1 or 2 bytes per sample; the sample rate is checked only for wav,
      // where 8000 or 16000 are accepted.
      final int channel = audio.optInt("channel", 0);
      if (channel != 1)
      {
        closeAndSend(errorResult(60005,
          "param no 'audio.channel' or 'audio.channel' error"));
        return;
      }
      final int sampleBytes = audio.optInt("sampleBytes", 0);
      if (sampleBytes != 1 && sampleBytes != 2)
      {
        closeAndSend(errorResult(
          60006,
          "param no 'audio.sampleBytes' or "
                  + "'audio.sampleBytes' error"));
        return;
      }
      if ("wav".equals(audioType))
      {
        final int sampleRate = audio.optInt("sampleRate", 0);
        if (!(sampleRate == 8000 || sampleRate == 16000))
        {
        closeAndSend(errorResult(
          60004,
          "param no 'audio.sampleRate' or "
                  + "'audio.sampleRate' error"));
        return;
        }
      }
    }
    // Missing compress counts as "speex", so {"audioType":"wav"} is encoded, while
    // {"audioType":"wav","compress":"raw"} is sent unencoded.
    final boolean encodeAudio = ("wav".equals(audio.optString("audioType"))
            && !"raw".equals(audio.optString("compress", "speex")));

    // evalRequest goes to the local feeder and keeps the original audio object; param, sent to the
    // server, gets a copy relabelled "ogg", and the toString copy leaves the feeder's object
    // unchanged.
    final JSONObject evalRequest = new JSONObject();
    try
    {
      evalRequest.put("soundIntensityEnable",
        param.opt("soundIntensityEnable"));
      evalRequest.put("vad", param.opt("vad"));
      evalRequest.put("audio", audio);
      if (encodeAudio)
      {
        final JSONObject audio2 = new JSONObject(audio.toString());
        audio2.put("audioType", "ogg");
        param.put("audio", audio2);
      }
      final JSONObject request = param.optJSONObject("request");
      if (request != null)
      {
        // tokenId is added only when the caller already supplied a request object.
        request.put("tokenId", tokenId);
      }
      param.put("sdk", buildSdkInfo());
    }
    catch (final JSONException e)
    {
      closeAndSend(errorResult(900015,
          "json exception in CloudEval.start()"));
      return;
    }

    this.cloudConfig = cloudConfig;
    this.evalParam = param;
    this.audioConfig = audio;
    this.encodeAudio = encodeAudio;
    state = State.AUTH;
    // Authentication reports back on its own thread, and dispatchAuth re-posts the result so
    // handleAuth runs on the executor like the session's other handlers.
    runAuthAsync(
        this.engine,
        this.evalParam,
        new AuthCallback() {
          @Override
          public void run(final AuthResult result) {
            dispatchAuth(result);
          }
        });
    // The listener is installed before audioFeeder.start so events produced by the start call
    // reach bufferAudio and the send methods.
    eventQueue.setListener(new FeedListener()
    {
      @Override
      public void bufferAudio(final byte[] buffer, final int dataLen)
      {
        CloudEval.this.bufferAudio(buffer, dataLen);
      }

      @Override
      public void sendSoundIntensity(final float intensity)
      {
        CloudEval.this.sendSoundIntensity(intensity);
      }

      @Override
      public void sendVad(final int status, final float intensity)
      {
        CloudEval.this.sendVad(status, intensity);
      }
    });
    audioFeeder.start(evalRequest, eventQueue);
  }

  private void dispatchAuth(final AuthResult result)
  {
    executor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        handleAuthOnWorker(result);
      }
    });
  }

  private void handleAuthOnWorker(final AuthResult result)
  {
    handleAuth(result);
  }

  public void feed(final byte[] buffer, final int dataLen)
  {
    Logger.d("evalkit", "CloudEval.feed(): invoke");
    if (state == State.END) return;
    if (!started)
    {
      closeAndSend(errorResult(60011,
        "don't feed before start"));
      return;
    }
    if (stopped)
    {
      closeAndSend(errorResult(60011,
        "don't feed after stop"));
      return;
    }
    // Zero-length arrays are dropped without error.
    if (buffer.length == 0) return;
    audioFeeder.feed(buffer, dataLen, eventQueue);
  }

  public void stop()
  {
    Logger.d("evalkit", "CloudEval.stop(): invoke");
    if (state == State.END) return;
    if (!started)
    {
      closeAndSend(errorResult(60011,
        "don't stop before start"));
      return;
    }
    if (stopped)
    {
      closeAndSend(errorResult(60011,
        "don't stop twice"));
      return;
    }

    // The encoder and socket are stopped here only in EVAL; in earlier states they either don't
    // exist yet or still have buffered audio to send, and pumpBuffer stops them after draining.
    stopped = true;
    // audioFeeder
    audioFeeder.stop(eventQueue);
    // ws
    if (state == State.EVAL)
    {
      if (audioEncoder != null)
      {
        audioEncoder.stop();
      }
      assert (wsClient != null);
      wsClient.stop();
    }
  }

  public void close()
  {
    Logger.d("evalkit", "CloudEval.close(): invoke");
    if (state == State.END) return;
    // In NONE nothing beyond the queue was set up, so the session just becomes END; otherwise
    // resources are released without emitting any result.
    if (state == State.NONE)
    {
      state = State.END;
      return;
    }
    releaseResources();
  }

  private void handleAuth(final AuthResult result)
  {
    if (state == State.END)
    {
      return;
    }
    assert (state == State.AUTH);
    // A failed authentication ends the session with 60015 and the AuthResult message as text.
    if (!result.success)
    {
      closeAndSend(errorResult(60015,
        result.message));
      return;
    }

    state = State.EVAL_SEND_BUFFER;
    assert (cloudConfig != null);
    assert (evalParam != null);
    final String server = cloudConfig.optString("server", "");
    final int connectTimeout = cloudConfig.optInt(
      "connectTimeout",
      20);
    final int serverTimeout = cloudConfig.optInt(
      "serverTimeout",
      60);
    // A blank or whitespace-only server falls back to the default endpoint, and non-positive
    // timeouts fall back to 20 and 60.
    final String server2 = server.trim();
    wsClient = new WebSocketClient(executor,
        server2.isEmpty() ? "wss://cloud.evalkit.example" : server2,
        connectTimeout > 0 ? connectTimeout :
        20,
        serverTimeout > 0 ? serverTimeout : 60
    );
    wsClient.setListener(new WebSocketClient.Listener()
    {
      @Override
      public void run(final SessionResult evalAction)
      {
        dispatchEval(evalAction);
      }
    });
    // The socket is started before the encoder, so encoded output always has a client to go to.
    wsClient.start(evalParam);

    if (encodeAudio)
    {
      assert (audioConfig != null);
      // audioEncoder
      try
      {
        audioEncoder = new AudioEncoder();
        audioEncoder.start(audioConfig,
          new AudioEncoder.Listener()
          {
            @Override
            public void handle(
                final byte[] data, final int dataLen,
                final byte[] extra, final int extraLen)
            {
              sendEncodedAudio(data, dataLen, extra, extraLen);
            }
          });
      }
      catch (final EvalException e)
      {
        Logger.e("evalkit", "audioEncStart() fail: "+e.getMessage());
        closeAndSend(errorResult(e.errId, e.error));
        return;
      }
    }

    // This starts the backlog drain; state stays EVAL_SEND_BUFFER until pendingBuffers is empty.
    pumpBuffer();
  }

  private void dispatchEval(final SessionResult result)
  {
    executor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        handleEvalOnWorker(result);
      }
    });
  }

  private void handleEvalOnWorker(final SessionResult result)
  {
    handleEvalResult(result);
  }

  /**
   * Sends one queued chunk per executor task and re-posts itself, so other executor tasks can run
   * between chunks. Audio arriving meanwhile is appended to the tail, which keeps order. Example:
   * with three chunks queued, three runs send one each and the fourth finds the list empty and
   * switches to EVAL.
   */
  private void pumpBuffer()
  {
    if (state == State.END)
    {
      return;
    }
    assert (state == State.EVAL_SEND_BUFFER);
    if (!pendingBuffers.isEmpty())
    {
      final byte[] buffer = pendingBuffers.remove(0);
      if (buffer != null)
      {
        if (audioEncoder != null)
        {
          audioEncoder.encode(buffer, buffer.length);
        }
        else
        {
          assert (wsClient != null);
          // WebSocketClient
          wsClient.send(buffer);
        }
      }
      executor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          pumpBuffer();
        }
      });
      return;
    }
    // Completes a stop() that arrived during AUTH or the drain, since stop() itself acts on the
    // socket only in EVAL.
    if (stopped)
    {
      if (audioEncoder != null)
      {
        audioEncoder.stop();
      }
      assert (wsClient != null);
      // WebSocketClient
      wsClient.stop();
    }
    state = State.EVAL;
  }

  private void bufferAudio(final byte[] buffer, final int dataLen)
  {
    assert (state != State.END);
    if (buffer == null || dataLen <= 0)
    {
      return;
    }
    // Before EVAL, audio is queued so it isn't sent ahead of chunks still waiting to be drained.
    if (state == State.AUTH || state == State.EVAL_SEND_BUFFER)
    {
      // 复制数据块
      pendingBuffers.add(Arrays.copyOf(buffer, dataLen));
      return;
    }
    // In NONE, audio is discarded.
    if (state != State.EVAL)
    {
      return;
    }
    if (audioEncoder != null)
    {
      audioEncoder.encode(buffer, dataLen);
    }
    else
    {
      assert (wsClient != null);
      // WebSocketClient
      wsClient.send(Arrays.copyOf(buffer, dataLen));
    }
  }

  private void sendSoundIntensity(final float intensity)
  {
    assert (state != State.END);
    final EvalResult message = new EvalResult();
    message.setTokenId(tokenId);
    message.setFinal(false);
    message.setKind(EvalResult.Kind.SOUND_INTENSITY); // SOUND_INTENSITY
    // Locale.US keeps the decimal point a dot, and %f gives six decimals, so 0.5 becomes
    // {"sound_intensity": 0.500000}.
    message.setText(
      String.format(
        Locale.US,
        "{\"sound_intensity\": %f}",
        intensity));
    emitResult(message);
  }

  private void sendVad(final int status, final float intensity)
  {
    assert (state != State.END);
    final EvalResult message = new EvalResult();
    message.setTokenId(tokenId);
    message.setFinal(false);
    message.setKind(EvalResult.Kind.VAD); // VAD
    message.setText(
      String.format(
        Locale.US,
        "{\"vad_status\": %d, \"sound_intensity\": %f}",
        status, intensity));
    emitResult(message);
  }

  private void sendEncodedAudio(
      final byte[] data, final int dataLen,
      final byte[] extra, final int extraLen)
  {
    if (dataLen <= 0 && extraLen <= 0)
    {
      return;
    }
    // The encoder's extra bytes go before the data in one frame; with extraLen 10 and dataLen 40
    // the frame is 50 bytes, extra in 0..9 and data in 10..49.
    final byte[] buffer = new byte[extraLen + dataLen];
    if (extra != null && extra.length > 0 && extraLen > 0)
    {
      System.arraycopy(extra, 0, buffer, 0, extraLen);
    }
    if (data != null && data.length > 0 && dataLen > 0)
    {
      System.arraycopy(data, 0, buffer, extraLen, dataLen);
    }
    // After release, wsClient is null and late encoder output is dropped.
    if (wsClient != null)
    {
      // WebSocketClient
      wsClient.send(buffer);
    }
  }

  private void handleEvalResult(final SessionResult result)
  {
    if (state == State.END)
    {
      return;
    }
    // An error with a JSON body is parsed; because errId is usually present, it becomes a final
    // ERROR result, and otherwise the eof=true argument makes it final.
    if (result.kind == SessionResult.ResultKind.ERROR)
    {
      if (result.json == null)
      {
        closeAndSend(errorResult(result.errId, result.errMsg));
      }
      else
      {
        closeAndSend(parseResult(result.json, true));
      }
      return;
    }
    if (result.kind == SessionResult.ResultKind.JSON)
    {
      assert (result.json != null);
      // The message is final when the session reports eof or the JSON itself says so (see
      // parseResult); only a final message ends the session.
      final EvalResult message = parseResult(result.json, result.eof != 0);
      if (message.isFinal())
      {
        closeAndSend(message);
      }
      else
      {
        emitResult(message);
      }
      return;
    }
    if (result.kind == SessionResult.ResultKind.BIN)
    {
      // A binary reply always ends the session.
      closeAndSend(binaryResult(result.bin));
      return;
    }
    Logger.e("evalkit", "CloudEval: invalid type of received "
      +"EvalSessionResult: "+result.kind);
    closeAndSend(errorResult(
      900001,
      "CloudEval: invalid type of received EvalSessionResult"));
  }

  /**
   * Builds a text result with the JSON echoed as text. A non-zero errId makes it a final ERROR.
   * Otherwise it is a RESULT whose finality comes from the eof key or the caller's flag.
   */
  private EvalResult parseResult(final JSONObject json, final boolean eof)
  {
    final EvalResult message = new EvalResult();
    message.setTokenId(tokenId);
    message.setKind(EvalResult.Kind.UNKNOWN);
    message.setFinal(false);
    message.setText(null);
    message.setBinary((byte[])null);
    message.setExtra(null);

    message.setText(json.toString());
    {
      final int errId = json.optInt("errId", 0);
      if (errId != 0)
      {
        message.setFinal(true);
        message.setKind(EvalResult.Kind.ERROR);
        return message;
      }
    }

    {
      // A missing eof counts as final: {"eof":0} with the session flag false gives a partial
      // result, but JSON without an eof key is final.
      final int eof2 = json.has("eof") ? json.optInt("eof", 0) : 1;
      message.setFinal(eof2 != 0);
    }
    if (eof) message.setFinal(true);
    message.setKind(EvalResult.Kind.RESULT);

    return message;
  }

  private EvalResult binaryResult(final byte[] data)
  {
    final int dataLen = data != null ? data.length : 0;
    final EvalResult message = new EvalResult();
    message.setTokenId(tokenId);
    message.setFinal(true);
    message.setKind(EvalResult.Kind.BIN);
    message.setText(null);
    // Null or empty data yields an empty array, never null.
    message.setBinary((data == null || dataLen <= 0)
      ? new byte[0]
      : Arrays.copyOf(data, dataLen));
    message.setExtra(null);

    return message;
  }

  private EvalResult errorResult(final int errId, final String error)
  {
    final EvalResult result = new EvalResult();
    result.setTokenId(tokenId);
    result.setKind(EvalResult.Kind.ERROR);
    result.setFinal(true);
    result.setError(errId, error);
    return result;
  }

  /**
   * The sig is the hash of appKey + timestamp + secretKey, and the timestamp stored in the block
   * is the same millisecond string that was hashed.
   */
  private static JSONObject buildAppParam(
    final String appKey,
    final String secretKey,
    final Object userId
  ) throws JSONException
  {
    final String timeStamp = String.valueOf(System.currentTimeMillis());
    final JSONObject app = new JSONObject();
    app.put("applicationId", appKey);
    app.put("alg", "sha256");
    app.put("sig",
      Hasher.hash(appKey + timeStamp + secretKey, "UTF-8"));
    app.put("timestamp", timeStamp);
    if (userId != null) app.put("userId", userId);
    return app;
  }

  private static JSONObject buildSdkInfo() throws JSONException
  {
    final JSONObject sdk = new JSONObject();
    // The code is formatted as 0x plus eight uppercase hex digits, e.g. 66051 becomes
    // "0x00010203".
    sdk.put("version", String.format("0x%08X",
        Long.valueOf(VersionInfo.get().code)));
    sdk.put("source", "1");
    sdk.put("protocol", "1"); // 协议版本
    sdk.put("os", "android");//操作系统
    sdk.put("os_version", TextUtil.osVersion()); //操作系统版本
    // The first supported ABI is used, or an empty string when the list is empty.
    sdk.put("arch", Build.SUPPORTED_ABIS.length > 0
    ? Build.SUPPORTED_ABIS[0] : ""); //设备base类型
    sdk.put("product", Build.MODEL); //设备model
    sdk.put("version_wrap", VersionInfo.get().name+"-tun");//sdk包装版本类型
    return sdk;
  }

  /**
   * Because END is checked first and releaseResources sets END, only the first terminal result
   * reaches the callback.
   */
  private void closeAndSend(final EvalResult result)
  {
    if (state == State.END) return;
    releaseResources();
    emitResult(result);
  }

  /**
   * Releases the feeder, then the encoder, then the socket. Nulling the fields makes later
   * sendEncodedAudio calls drop output, and END is set last.
   */
  private void releaseResources()
  {
    if (state == State.END)
    {
      return;
    }
    // audioFeeder
    audioFeeder.release(eventQueue);
    // AudioEncoder
    if (audioEncoder != null)
    {
      audioEncoder.release();
      audioEncoder = null;
    }
    // ws
    if (wsClient != null)
    {
      wsClient.close();
      wsClient = null;
    }
    state = State.END;
  }

  private void emitResult(final EvalResult result)
  {
    // The callback is captured when the result is emitted, and delivery always happens on the
    // executor.
    final ResultCallback callback = resultCallback;
    if (callback == null) return;
    executor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        deliver(callback, result);
      }
    });
  }

  private static void deliver(final ResultCallback callback,
                              final EvalResult result)
  {
    callback.run(result);
  }

  /**
   * The message is empty on success; on failure it becomes the text of the 60015 error.
   */
  public static class AuthResult
  {
    public boolean success;
    public String message;

    public AuthResult(final boolean success, final String message)
    {
      this.success = success;
      this.message = message;
    }
  }

  public interface AuthCallback
  {
    void run(final AuthResult result);
  }

  private static void runAuthAsync(
      final EvalEngine engine,
      final JSONObject param,
      final AuthCallback callback)
  {
    // A dedicated thread keeps the blocking native call off the executor that runs the session's
    // handlers.
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        runAuthSync(engine, param, callback);
      }
    }).start();
  }

  private static void runAuthSync(
      final EvalEngine engine,
      final JSONObject param,
      final AuthCallback callback)
  {
    final AuthResult result = authenticate(engine, param);
    callback.run(result);
  }

  private static AuthResult authenticate(final EvalEngine engine,
                                         final JSONObject param)
  {
    final String version = "";
    final String coreProvideType = param.optString("coreProvideType");
    final JSONObject sessionRequest = param.optJSONObject("request");
    final String coreType = sessionRequest != null
            ? sessionRequest.optString("coreType", "") : "";
    // The input string has the form "version|coreProvideType|coreType" with an empty version, so
    // coreProvideType "x" and coreType "y" give "|x|y".
    final String optInput = String.format("%s|%s|%s",
      version, coreProvideType, coreType);

    // extra room for the output written back by aiengine_opt()
    final int kOptOutputMax = 512;
    final byte[] optInputBytes = optInput.getBytes(StandardCharsets.UTF_8);
    // The array holds the input followed by 512 zero bytes, and the byte after the input
    // terminates it. A positive return from the native call is the length of the output decoded
    // from the same array.
    final byte[] optOutputBytes = Arrays.copyOf(
      optInputBytes,
      optInputBytes.length + kOptOutputMax);
    optOutputBytes[optInputBytes.length] = 0;
    Logger.d("evalkit",
        "aiengine_opt() auth input: " + optInput);
    final int authResult = AIEngine.aiengine_opt(
      engine.handle(), -999, optOutputBytes, optOutputBytes.length);
    if (authResult <= 0)
    {
      Logger.e("evalkit",
          "aiengine_opt() auth fail: ret = " + authResult);
      return new AuthResult(
        false,
        "auth fail: aiengine_opt() ret = " + authResult);
    }
    final String optOutput = TextUtil.decode(optOutputBytes, authResult);
    final String[] tokens = optOutput.split("\\|");
    // The first pipe-separated field must be "0" after trimming: "0|..." succeeds, while "1|..."
    // fails with the whole output as the message.
    if (!"0".equals(tokens[0].trim()))
    {
      Logger.e("evalkit",
          "aiengine_opt() auth fail: output = " + optOutput);
      return new AuthResult(false, "auth fail: " + optOutput);
    }
    return new AuthResult(true, "");
  }
}
