package com.normeto.app.net;

public interface CaptchaLoadListener {
	public void onSuccess();
	public void onFailure(Throwable error) ;
}
