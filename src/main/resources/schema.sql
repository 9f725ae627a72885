CREATE TABLE IF NOT EXISTS BASE_ATTACHMENT (
	attachment_id VARCHAR(36) NOT NULL PRIMARY KEY,
	fileName VARCHAR(255),
	fileSize BIGINT,
	fileType VARCHAR(64),
	mimeType VARCHAR(255),
	groupCode VARCHAR(64),
	primevalFileName VARCHAR(255),
	uploadUser VARCHAR(64),
	modifiabilityScope INT,
	uploadDate DATETIME,
	downloadNumber INT,
	relationID VARCHAR(64),
	CONTENT LONGBLOB
);
