/*
 * Samples incoming frames at fixed intervals and hands copies to a background HandlerThread, where
 * one native model scores frames for data recycling and another runs the bareness check.
 * doImageProcess runs on the caller's thread, copies the frame into the shared imageBuffer and
 * posts a message. The handler passes that buffer to doDataRecycle or doBarenessCheck, which build
 * MMFrameInfo and MMParamsInfo from the stored image info. Results go to JPEG files and listeners.
 * Frame copies, model loading and processing are all synchronized on the manager, so they never
 * overlap.
 */
package com.talvetra.moment.mediautils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.core.glcore.cv.MMFrameInfo;
import com.core.glcore.cv.MMParamsInfo;
import com.core.glcore.util.ImageUtils;
import com.talvetra.moment.config.MMCVUploadModel;
import com.talvetra.moment.config.MRecorderActions;
import com.momocv.barenessdetect.BarenessDetect;
import com.momocv.barenessdetect.BarenessDetectInfo;
import com.momocv.datarecycle.DataRecycle;
import com.momocv.datarecycle.DataRecycleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageProcessManager {
	ByteBuffer imageBuffer;

	int imageWidth = 0;
	int imageHeight = 0;
	int rotateDegree = 0;
	int restorDegree = 0;
	boolean isFront = false;
	int imageFormate = 0;

	/**
	 * Countdown lengths: a counter starting at 22 reaches 0 on the 22nd frame, so a check is
	 * posted on the 23rd frame and every 23rd after; with 20, recycling runs every 21st frame.
	 */
	public static final int BarenessCheckInterval = 22;
	public static final int DataRecycleCheckInterval = 20;
	public static final int DataRecycleRepeatTimes = 3;

	int barenessCheckInterval = BarenessCheckInterval;
	int dataRecycleInterval = DataRecycleCheckInterval;
	int nakedDataRecycleCheckTimes = DataRecycleRepeatTimes;

	String bitmapPath = null;
	String barenessBitmapPath = null;
	int maxDataRecycleFrames = 0;

	DataRecycle dataRecycle;
	BarenessDetect barenessDetect;

	MRecorderActions.OnMMCVModelUploadListener mmcvModelUploadListener = null;
	MRecorderActions.OnBarenessCheckListener onBarenessCheckListener = null;
	MRecorderActions.OnMMCVModelUploadListener barenessUploadListener = null;

	HandlerThread imageProcessHandlerThread;
	ImageProcessHandler imageProcessHandler;

	/**
	 * Each message hands over the whole backing array of imageBuffer, so it processes whatever
	 * frame was copied last when it runs.
	 */
	class ImageProcessHandler extends Handler {
		public static final int MSG_DATA_RECYCLE = 1;
		public static final int MSG_CHECK_BARENESS = 2;

		public ImageProcessHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_RECYCLE:
				doDataRecycle(imageBuffer.array());
				break;
			case MSG_CHECK_BARENESS:
				doBarenessCheck(imageBuffer.array());
				break;
			}
		}
	}

	public ImageProcessManager() {
		imageProcessHandlerThread = new HandlerThread("VideoProcessThread");
		imageProcessHandlerThread.start();
		imageProcessHandler = new ImageProcessHandler(imageProcessHandlerThread.getLooper());
	}
	
	public void setMmcvModelUploadListener(
			MRecorderActions.OnMMCVModelUploadListener mmcvModelUploadListener) {
		this.mmcvModelUploadListener = mmcvModelUploadListener;
	}


	public void setOnBarenessCheckListener(
			MRecorderActions.OnBarenessCheckListener onBarenessCheckListener) {
		this.onBarenessCheckListener = onBarenessCheckListener;
	}

	public void setBarenessUploadListener(
			MRecorderActions.OnMMCVModelUploadListener barenessUploadListener) {
		this.barenessUploadListener = barenessUploadListener;
	}

	/**
	 * Sizes the array with one available() call and reads once; returns null when the file cannot
	 * be opened, which makes the init methods return false.
	 */
	private byte[] getRawDataFromFile(String modelPath) {
		byte[] modelData = null;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(modelPath);
			int len = stream.available();
			modelData = new byte[len];
			stream.read(modelData);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return modelData;
	}

	/**
	 * Returns true only when write, flush and close succeed, so a failed write skips the upload
	 * callback.
	 */
	private boolean writeImageToFile(String path, byte[] buf) {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(path);
			stream.write(buf);
			stream.flush();
			stream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Quitting the looper drops queued messages; afterwards imageProcessHandler is null, so
	 * doImageProcess must not be called again.
	 */
	public synchronized void release() {
		if (imageProcessHandlerThread != null) {
			imageProcessHandlerThread.quit();
			imageProcessHandler = null;
			imageProcessHandlerThread = null;
		}

		if (dataRecycle != null) {
			dataRecycle.Release();
			dataRecycle = null;

		}

		if (barenessDetect != null) {
			barenessDetect.Release();
			barenessDetect = null;
		}

	}

	public synchronized void updateImageInfo(int width, int height, int rotate_degree, int restore_degree, boolean isFrontCamera,
			int FORMAT) {
		imageHeight = height;
		imageWidth = width;
		rotateDegree = rotate_degree;
		restorDegree = restore_degree;
		isFront = isFrontCamera;
		imageFormate = FORMAT;
		
		// Sized at four bytes per pixel, e.g. 640x480 needs 1,228,800 bytes; a larger frame makes
		// put throw. This must run before the first frame, since it creates imageBuffer.
		if (imageBuffer == null || imageBuffer.capacity() != imageWidth * imageHeight * 4) {
			imageBuffer = ByteBuffer.allocate(imageWidth * imageHeight * 4);
		}
	}

	public synchronized boolean initBarenessDetect(String modelPath) {

		boolean ret = false;
		if (modelPath == null)
			return ret;

		byte[] modelData = getRawDataFromFile(modelPath);

		// An already loaded model is kept and the call returns false; a failed load resets
		// barenessDetect to null so a later call can retry.
		if (modelData != null && barenessDetect == null) {

			barenessDetect = new BarenessDetect();
			ret = barenessDetect.LoadModel(modelData);

			if (!ret) {
				barenessDetect = null;
			}
		}

		return ret;
	}
	
	public synchronized void setBarenessUploadFilePath(String path) {
		if(path != null)
		barenessBitmapPath = path;
	}

	public synchronized boolean initDataRecycle(String modelPath, String imageFilePath, int maxUploadCnt) {

		boolean ret = false;
		if (modelPath == null || imageFilePath == null)
			return ret;

		// Folder and quota are stored even when loading fails or a model already exists.
		bitmapPath = imageFilePath;
		byte[] modelData = getRawDataFromFile(modelPath);

		if (modelData != null && dataRecycle == null) {

			dataRecycle = new DataRecycle();
			ret = dataRecycle.LoadModel(modelData);

			if (!ret) {
				dataRecycle = null;
			}
		}

		maxDataRecycleFrames = maxUploadCnt;

		return ret;
	}

	public synchronized void doImageProcess(byte[] imageData) {
		
			boolean hasCopy = false;

			if (dataRecycle != null) {
				if (maxDataRecycleFrames > 0) {
					// The counter ticks only while a model and quota exist; hasCopy lets the
					// bareness branch reuse this copy.
					if (dataRecycleInterval == 0) {
						imageBuffer.rewind();
						imageBuffer.put(imageData);
						imageBuffer.rewind();
						hasCopy = true;
						imageProcessHandler.sendMessage(imageProcessHandler.obtainMessage(ImageProcessHandler.MSG_DATA_RECYCLE));
						dataRecycleInterval = DataRecycleCheckInterval;
					} else {	
						dataRecycleInterval--;
					}
				}
			}

			if (barenessDetect != null) {
			
				if (barenessCheckInterval == 0) {
					if (hasCopy == false) {
						imageBuffer.rewind();
						imageBuffer.put(imageData);
						imageBuffer.rewind();
					}
					imageProcessHandler.sendMessage(imageProcessHandler.obtainMessage(ImageProcessHandler.MSG_CHECK_BARENESS));
					barenessCheckInterval = BarenessCheckInterval;
				} else {
					barenessCheckInterval--;
				}
			}
	}

	/**
	 * Returns early when processing fails or yields no image bytes; each successful write that
	 * reaches a listener uses up one of maxDataRecycleFrames.
	 */
	private void doFacialExpression(MMFrameInfo frame, MMParamsInfo params) {

		if (dataRecycle != null) {
			DataRecycleInfo result = new DataRecycleInfo();
		
			if (mmcvModelUploadListener != null) {
				mmcvModelUploadListener.onDataRecycleCalled();
			}

			boolean ret = dataRecycle.ProcessFrame(frame.getFrame(), params.getParams(), result);
			// 算法bug， result 可能为空
			if (ret && result.datum_buf_ != null && result.datum_buf_.length > 0) {
				if (mmcvModelUploadListener != null) {
					mmcvModelUploadListener.onMMCVCheckStatus(result.type_);
				}
			} else {
				return;
			}

			if (maxDataRecycleFrames > 0) {
				
                
				// Consecutive type_ 1 results count down from 3 and type_ 0 restores 3; three
				// type_ 1 frames take it to 2, 1 and 0, and the reset below restores 3.
				if (result.type_ == 1) {
					nakedDataRecycleCheckTimes--;
				} else if (result.type_ == 0) {
					nakedDataRecycleCheckTimes = DataRecycleRepeatTimes;
				}
				// Since type_ 1 is also nonzero, this holds for every nonzero type_; only type_ 0
				// skips the write.
				if ((nakedDataRecycleCheckTimes == 0 && result.type_ == 1) || result.type_ != 0) {
					String imagePath = bitmapPath + "/" + result.score_ + "_" + result.type_
							+ System.currentTimeMillis() + ".jpg";
					boolean isWriteFile = writeImageToFile(imagePath, result.datum_buf_);
					if (isWriteFile && mmcvModelUploadListener != null) {
						MMCVUploadModel uploadModel = new MMCVUploadModel();
						uploadModel.score = result.score_;
						uploadModel.type = result.type_;
						uploadModel.path = imagePath;
						mmcvModelUploadListener.onMMCVModelUploadListener(uploadModel);
						--maxDataRecycleFrames;
					}
				
					nakedDataRecycleCheckTimes = nakedDataRecycleCheckTimes == 0 ? DataRecycleRepeatTimes
							: nakedDataRecycleCheckTimes;
				}
			}
		}

	}

	private synchronized void doDataRecycle(byte[] imageData) {

		// Rechecked because a queued message can run after earlier ones used up the quota.
		if (maxDataRecycleFrames > 0) {
			MMFrameInfo frame = new MMFrameInfo();
			frame.setFormat(imageFormate);
			frame.setWidth(imageWidth);
			frame.setHeight(imageHeight);
			frame.setDataPtr(imageData);
			frame.setStep_(imageWidth);
			frame.setDataLen(imageData.length);
			MMParamsInfo params = new MMParamsInfo();
			params.setRotateDegree(rotateDegree);
			params.setRestoreDegree(restorDegree);
			params.setFlipedShow(isFront);
		
			params.setExpressionSwitch(true);

			doFacialExpression(frame, params);
		}

	}

	/**
	 * On ret_state_ 1 it notifies, optionally saves the frame, then frees the detector, so
	 * checking stops until a model is loaded again. Returns false when no detector is loaded.
	 */
	private synchronized boolean doBarenessCheck(byte[] imageData) {
	
		MMFrameInfo frame = new MMFrameInfo();
		frame.setFormat(imageFormate);
		frame.setWidth(imageWidth);
		frame.setHeight(imageHeight);
		frame.setDataPtr(imageData);
		frame.setDataLen(imageData.length);
		frame.setStep_(imageWidth);

		MMParamsInfo params = new MMParamsInfo();
		params.setRotateDegree(rotateDegree);
		params.setRestoreDegree(restorDegree);
		params.setFlipedShow(isFront);
		params.setExpressionSwitch(true);

		BarenessDetectInfo result = new BarenessDetectInfo();

		boolean ret = false;

		if (barenessDetect != null) {
			ret = barenessDetect.ProcessFrame(frame.getFrame(), params.getParams(), result);

			if (result.ret_state_ == 1) {
				
				if (onBarenessCheckListener != null) {
					onBarenessCheckListener.onBarenessChecked();
				}
				if (barenessBitmapPath != null) {
					// The frame goes through YuvEditor's ConvertNV21ToARGB into an ARGB_8888
					// bitmap, is rotated by restorDegree and saved at JPEG quality 70; the upload
					// reports score 0 and type 1.
					byte[] byteRGBA = YuvEditor.getDefault().ConvertNV21ToARGB(imageData, imageWidth, imageHeight);
					ByteBuffer buffer = ByteBuffer.wrap(byteRGBA).order(ByteOrder.BIG_ENDIAN);
					buffer.position(0);
					Bitmap img = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
					img.copyPixelsFromBuffer(buffer);
					Matrix m = new Matrix();
					m.postRotate(restorDegree);

					img = Bitmap.createBitmap(img, 0, 0, imageWidth, imageHeight, m, true);

					String imagePath = barenessBitmapPath + "/" + System.currentTimeMillis() + ".jpg";

					boolean saveImg = ImageUtils.saveImage(img, 70, new File(imagePath));

					if (saveImg && barenessUploadListener != null) {
						MMCVUploadModel uploadModel = new MMCVUploadModel();
						uploadModel.score = 0.0f;
						uploadModel.type = 1;
						uploadModel.path = imagePath;
						barenessUploadListener.onMMCVModelUploadListener(uploadModel);
					}
				}
				barenessDetect.Release();
				barenessDetect = null;
			}

		}

		return ret;
	}

	public void startBarenessCheck(String modelPath) {
		if (modelPath != null) {
			initBarenessDetect(modelPath);
		}
	}

	public synchronized void stopBarenessCheck() {
		if (barenessDetect != null) {
			barenessDetect.Release();
			barenessDetect = null;
		}
	}
}
