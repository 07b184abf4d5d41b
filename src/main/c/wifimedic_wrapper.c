/*
 * Native part of HomeActivity: a local speed-test server on TCP port 2048 speaking the protocol of
 * HomeActivity.CommunicationThread. A client sends "TEST_SIZE:<bytes>\n" and gets at least that
 * many bytes back, in 32 KiB blocks. startServer() serves until stopServer() closes the socket.
 */
#include <jni.h>
#include <netinet/in.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define PORT 2048
#define BLOCK 32768

static volatile int server_fd = -1;

static void serve(int client) {
	char line[128];
	size_t len = 0;
	while (len < sizeof(line) - 1 && read(client, line + len, 1) == 1 && line[len] != '\n')
		len++;
	line[len] = '\0';
	char *value = strstr(line, "TEST_SIZE:");
	if (value != NULL) {
		long long size = atoll(value + strlen("TEST_SIZE:"));
		static char data[BLOCK];
		memset(data, '\f', sizeof(data));
		long long sent = 1;
		do {
			if (write(client, data, sizeof(data)) != sizeof(data))
				break;
			sent += BLOCK;
		} while (sent < size);
	}
	close(client);
}

JNIEXPORT void JNICALL Java_com_seldator_wifimedic_activity_HomeActivity_startServer(JNIEnv *env, jobject obj) {
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	int one = 1;
	setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof(one));
	struct sockaddr_in addr;
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_addr.s_addr = htonl(INADDR_ANY);
	addr.sin_port = htons(PORT);
	if (bind(fd, (struct sockaddr *) &addr, sizeof(addr)) < 0 || listen(fd, 5) < 0) {
		close(fd);
		return;
	}
	server_fd = fd;
	int client;
	while ((client = accept(fd, NULL, NULL)) >= 0)
		serve(client);
}

JNIEXPORT void JNICALL Java_com_seldator_wifimedic_activity_HomeActivity_stopServer(JNIEnv *env, jobject obj) {
	int fd = server_fd;
	server_fd = -1;
	if (fd >= 0) {
		shutdown(fd, SHUT_RDWR);
		close(fd);
	}
}
