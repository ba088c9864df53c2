package com.mellenex.tool.inter;

/**
 * Single callback that receives a phone number string on success.
 */
public interface RegistListener {
	
	void success(String phone);

}
