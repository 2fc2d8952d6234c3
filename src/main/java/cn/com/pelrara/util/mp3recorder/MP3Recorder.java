/*
 * Records microphone audio as 16-bit mono PCM on a background thread and writes it to an MP3 file
 * at outputPath through static native init, encode, flush and close methods backed by the library
 * loaded in the static block. start() launches the worker. stop(), pause() and resume() only flip
 * volatile flags, which the worker loop polls. The worker reports progress and failures as integer
 * message codes to messageHandler when it is non-null: negative codes for failures, 1 when capture
 * starts, 3 and 4 when a pause begins and ends, and 2 when the worker finishes after reaching the
 * loop.
 */
package cn.com.pelrara.util.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class MP3Recorder {
	
	static{
		try{
		System.loadLibrary("mp3lame");
		}catch(Exception ex){
			Timber.e(ex.getMessage());
		}
	}
	
	/**
	 * Both flags are written by the caller's thread and read by the worker thread, so they are
	 * volatile and the loop sees changes without locking.
	 */
	private volatile boolean recording = false;//正在录音
	private volatile boolean paused = false;//录音暂停
	private String outputPath;
	private int sampleRate;
	private Handler messageHandler ;

	public MP3Recorder(String outPutFile,int sampleRate){
		this.outputPath=outPutFile;
		this.sampleRate=sampleRate;
	}
	
	/**
	 * Uses the same native setup as the five-argument overload, with the quality argument fixed at
	 * 0x07.
	 */
	public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
		init(inSamplerate, outChannel, outSamplerate, outBitrate, 0x07);
	}
	

	/**
	 * A second call while a worker is running does nothing, so only one capture thread writes to
	 * outputPath at a time.
	 */
	public void start() {
		if (recording) {
			return;
		}
		recording = true;
		paused=false;
		
		new Thread() {
			@Override
			public void run() {
				//设置线程优先级
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				//获取buffsize
				int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				// A negative result means the device rejects this rate and format; the worker
				// reports -1 and clears recording, so start() can be called again.
				if (bufferSize < 0) {
					if(messageHandler!=null){
					messageHandler.sendEmptyMessage(-1);
					}
					recording = false;
					return;
				}
				//初始化AudioRecord
				AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
				// Holds five seconds of mono 16-bit samples, for example 44100 * 2 * 1 * 5 =
				// 441000 shorts. The MP3 buffer is then 7200 + 441000 * 2 * 1.25 = 1109700 bytes.
				short[] buffer = new short[sampleRate * (16 / 8) * 1 * 5];
				// 'file.mp3'的大小为：( 采样频率 * 录制时间 * 采样精度/8 ) * 1.25 + 7200
				byte[] mp3Buffer = new byte[(int) (7200 + (buffer.length * 2 * 1 * 1.25))];
				/*初始化输出文件*/
				
				FileOutputStream output = null;
				try {
					output = new FileOutputStream(new File(outputPath));
				} catch (FileNotFoundException e) {
					if(messageHandler!=null){
					messageHandler.sendEmptyMessage(-2);
					}
					audioRecord.release();
					recording = false;
					return;
				}
				/**
				 * LAME 初始化
				 */
				MP3Recorder.init(sampleRate, 1, sampleRate, 32);
				// The outer finally runs on every exit after native init, including the -3 return,
				// so native close always follows init and recording is always reset.
				try {
					try {
						//开始录音
						audioRecord.startRecording();
					} catch (IllegalStateException e) {
						if(messageHandler!=null){
						messageHandler.sendEmptyMessage(-3);
						}
						audioRecord.release();
						try {
							output.close();
						} catch (IOException ignored) {
						}
						// startRecording failed, so the inner finally that stops the recorder is
						// skipped. Only release and the outer finally run.
						return;
					}
					try {
						if(messageHandler!=null){
						messageHandler.sendEmptyMessage(1);
						}
						// Tracks the last state that was reported, so 3 and 4 are each sent once
						// per pause transition and not on every pass of the loop.
						boolean isPausing=false;
						while (recording) {
							//暂停
							if(paused){
								if(!isPausing){
									if(messageHandler!=null){
									messageHandler.sendEmptyMessage(3);
									}
									isPausing=true;
								}
								continue;
							}else{
								if(isPausing){
									if(messageHandler!=null){
									messageHandler.sendEmptyMessage(4);
									}
									isPausing=false;
								}
							}
							// Reads at most bufferSize samples into the start of buffer. A
							// negative count ends the loop with -4, and zero simply tries again.
							int bytesRead = audioRecord.read(buffer, 0, bufferSize);
							if (bytesRead < 0) {
								if(messageHandler!=null){
								messageHandler.sendEmptyMessage(-4);
								}
								break;
							} else if (bytesRead == 0) {
								continue;
							}
							// The mono buffer is passed as both channels. A positive result is the
							// number of MP3 bytes placed at the start of mp3Buffer.
							int encodedSize = encode(buffer, buffer, bytesRead, mp3Buffer);
							if (encodedSize < 0) {
								if(messageHandler!=null){
								messageHandler.sendEmptyMessage(-5);
								}
								break;
							}else if(encodedSize == 0){
								continue;
							}
							
							try {
								output.write(mp3Buffer, 0, encodedSize);
							} catch (IOException e) {
								if(messageHandler!=null){
								messageHandler.sendEmptyMessage(-6);
								}
								break;
							}
						}
						
						// Also runs after a -4, -5 or -6 break, so whatever encoded data is still
						// pending reaches the file before it is closed.
						int flushResult = flush(mp3Buffer);
						if(flushResult<0){
							if(messageHandler!=null){
							messageHandler.sendEmptyMessage(-5);
							}
						}
						if(flushResult>0){
							try {
								output.write(mp3Buffer, 0, flushResult);
							} catch (IOException e) {
								if(messageHandler!=null){
								messageHandler.sendEmptyMessage(-6);
								}
							}
						}
						try {
							output.close();
						} catch (IOException e) {
							if(messageHandler!=null){
							messageHandler.sendEmptyMessage(-7);
							}
						}
					} finally {
						audioRecord.stop();
						audioRecord.release();
					}
				} finally {
					MP3Recorder.close();
					recording = false;
				}
				if(messageHandler!=null){
				// Sent after the loop ends by stop() or by a read, encode or write error, but not
				// on the -1, -2 or -3 early returns.
				messageHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Only ends the loop. The worker still flushes, closes the file and releases the recorder on
	 * its own thread.
	 */
	public void stop() {
		recording = false;
	}
	
	public void pause(){
		this.paused=true;
	}
	
	public void resume(){
		this.paused=false;
	}

	public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

	public static native void close();


	public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

	public  static native int flush(byte[] mp3buf);
}
