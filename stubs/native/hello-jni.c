/*
 * Stand-in for the courseware parser library libhello-jni.so (the real one can't be had).
 * A courseware file here is plain text: line 1 the content JSON, line 2 the exercises JSON array,
 * line 3 the sub-exercises JSON array, and the rest the page. parserzxb writes the page as
 * <outputDir>data.html, preceded by a script that tells it the mode, the wrong exercises to show,
 * the user and the font size, and returns the three JSON parts joined by tabs.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *read_all(const char *path, long *len) {
	FILE *f = fopen(path, "rb");
	char *buf;
	if (f == NULL) {
		return NULL;
	}
	fseek(f, 0, SEEK_END);
	*len = ftell(f);
	fseek(f, 0, SEEK_SET);
	buf = malloc(*len + 1);
	if (buf == NULL || fread(buf, 1, *len, f) != (size_t) *len) {
		free(buf);
		fclose(f);
		return NULL;
	}
	buf[*len] = 0;
	fclose(f);
	return buf;
}

/* Writes s as a JavaScript string literal. */
static void put_js_string(FILE *out, const char *s) {
	fputc('"', out);
	for (; *s; s++) {
		if (*s == '"' || *s == '\\') {
			fputc('\\', out);
		}
		if (*s == '\n' || *s == '\r' || *s == '<') {
			fprintf(out, "\\x%02x", (unsigned char) *s);
		} else {
			fputc(*s, out);
		}
	}
	fputc('"', out);
}

JNIEXPORT jbyteArray JNICALL Java_com_garmeren_emp_activity_ErqiHtmlActivity_parserzxb(JNIEnv *env, jobject thiz,
		jstring fileName, jstring outputDir, jint mode, jstring errorExe, jint contentSize, jstring userName,
		jbyteArray buffer, jstring density, jstring widthPixels) {
	const char *file = (*env)->GetStringUTFChars(env, fileName, NULL);
	const char *outDir = (*env)->GetStringUTFChars(env, outputDir, NULL);
	const char *errors = (*env)->GetStringUTFChars(env, errorExe, NULL);
	const char *user = (*env)->GetStringUTFChars(env, userName, NULL);
	long len = 0;
	char *data = read_all(file, &len);
	char *parts = NULL;
	long partsLen = 0;
	jbyteArray result;

	if (data != NULL) {
		/* the three JSON lines, then the page */
		char *p = data;
		char *page = data + len;
		int line;
		char *path;
		FILE *out;
		parts = malloc(len + 1);
		for (line = 0; line < 3 && p < data + len; line++) {
			char *nl = strchr(p, '\n');
			long n = nl == NULL ? (long) strlen(p) : (long) (nl - p);
			if (n > 0 && p[n - 1] == '\r') {
				n--;
			}
			if (line > 0) {
				parts[partsLen++] = '\t';
			}
			memcpy(parts + partsLen, p, n);
			partsLen += n;
			p = nl == NULL ? data + len : nl + 1;
		}
		page = p;
		path = malloc(strlen(outDir) + 16);
		sprintf(path, "%sdata.html", outDir);
		out = fopen(path, "wb");
		if (out != NULL) {
			fprintf(out, "<script>var zxbMode=%d;var zxbFontSize=%d;var zxbErrorExe=", (int) mode, (int) contentSize);
			put_js_string(out, errors);
			fputs(";var zxbUser=", out);
			put_js_string(out, user);
			fputs(";</script>\n", out);
			fwrite(page, 1, data + len - page, out);
			fclose(out);
		}
		free(path);
		free(data);
	}

	(*env)->ReleaseStringUTFChars(env, fileName, file);
	(*env)->ReleaseStringUTFChars(env, outputDir, outDir);
	(*env)->ReleaseStringUTFChars(env, errorExe, errors);
	(*env)->ReleaseStringUTFChars(env, userName, user);

	result = (*env)->NewByteArray(env, partsLen);
	if (partsLen > 0) {
		(*env)->SetByteArrayRegion(env, result, 0, partsLen, (const jbyte *) parts);
	}
	free(parts);
	return result;
}

JNIEXPORT jint JNICALL Java_com_garmeren_emp_activity_ErqiHtmlActivity_ZxbInit(JNIEnv *env, jobject thiz) {
	return 0;
}

JNIEXPORT void JNICALL Java_com_garmeren_emp_activity_ErqiHtmlActivity_ZxbExit(JNIEnv *env, jobject thiz) {
}
