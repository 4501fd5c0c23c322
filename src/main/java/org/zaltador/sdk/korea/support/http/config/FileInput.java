/*
 * Holds one file to upload with its form parameter name and a path string. The constructor maps
 * name to key and filename to filePath, and toString prints all three for logging.
 */
package org.zaltador.sdk.korea.support.http.config;

import java.io.File;

/**
 *
 *文件输入类，用来保存文件的输入参数
 */
public class FileInput
{
	public File file;//要上传的文件参数
	public String key;//该文件参数的名称
	public String filePath;//文件路径

	public FileInput(String name, String filename, File file){
		this.key = name;
		this.filePath = filename;
		this.file = file;
	}

	@Override
	public String toString() {
		return "FileInput{" +
				"key='" + key + '\'' +
				", filename='" + filePath + '\'' +
				", file=" + file +
				'}';
	}
}
