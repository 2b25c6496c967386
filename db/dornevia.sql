-- The lexicaliser's database (url.1): the words and the sentence and question templates.
DROP DATABASE IF EXISTS dornevia;
CREATE DATABASE dornevia CHARACTER SET utf8mb4;
USE dornevia;

CREATE TABLE Words (
	WordID VARCHAR(16) PRIMARY KEY,
	WordString VARCHAR(100) NOT NULL,
	PartOfSpeech VARCHAR(50) NOT NULL
);

CREATE TABLE SentenceTemplates (
	Relation VARCHAR(50) PRIMARY KEY,
	SentenceTemplate VARCHAR(255) NOT NULL
);

-- Direction 1 (outgoing) or -1 (incoming) with HasYesNoFormat 0: questions with choices.
-- Direction 0 with HasYesNoFormat 1: yes/no questions. Direction 0, HasYesNoFormat 0: IsRelatedTo.
CREATE TABLE QuestionTemplates (
	Relation VARCHAR(50) NOT NULL,
	Direction INT NOT NULL,
	HasYesNoFormat INT NOT NULL,
	QuestionTemplate VARCHAR(255) NOT NULL,
	PRIMARY KEY (Relation, Direction, HasYesNoFormat)
);

INSERT INTO Words (WordID, WordString, PartOfSpeech) VALUES
	('W01', 'dog', 'noun'),
	('W02', 'cat', 'noun'),
	('W03', 'book', 'noun'),
	('W04', 'animal', 'noun'),
	('W05', 'pet', 'noun'),
	('W06', 'fish', 'noun'),
	('W07', 'bird', 'noun'),
	('W08', 'tail', 'noun'),
	('W09', 'claw', 'noun'),
	('W10', 'bark', 'verb'),
	('W11', 'climb', 'verb'),
	('W12', 'bone', 'noun'),
	('W13', 'chase', 'verb'),
	('W14', 'a', 'article'),
	('W15', 'ball', 'noun'),
	('W16', 'mouse', 'noun'),
	('W17', 'soft', 'adjective'),
	('W18', 'in', 'preposition'),
	('W19', 'the', 'article'),
	('W20', 'water', 'noun'),
	('W21', 'park', 'noun'),
	('W22', 'play', 'verb'),
	('W23', 'walk', 'verb'),
	('W24', 'exercise', 'noun'),
	('W25', 'library', 'noun'),
	('W26', 'read', 'verb'),
	('W27', 'you', 'pronoun'),
	('W28', 'fly', 'verb'),
	('W29', 'swim', 'verb'),
	('W30', 'wing', 'noun');

INSERT INTO SentenceTemplates (Relation, SentenceTemplate) VALUES
	('IsA', '<StartConcept> is <EndConcept>.'),
	('HasA', '<StartConcept> has <EndConcept>.'),
	('CapableOf', '<StartConcept> can <EndConcept>.'),
	('Desires', '<StartConcept> wants <EndConcept>.'),
	('AtLocation', '<DoerOfStartConcept> can find <StartConcept> at <EndConcept>.'),
	('UsedFor', '<StartConcept> is used <EndConcept>.'),
	('HasProperty', '<StartConcept> is <EndConcept>.');

INSERT INTO QuestionTemplates (Relation, Direction, HasYesNoFormat, QuestionTemplate) VALUES
	('IsA', 1, 0, 'What else is <QuestionKeyword>?'),
	('IsA', -1, 0, 'What is another kind of <QuestionKeyword>?'),
	('IsA', 0, 1, 'Did <DoerOfQuestionKeyword> know that <StartConcept> is <EndConcept>?'),
	('HasA', 1, 0, 'What else does <QuestionKeyword> have?'),
	('HasA', -1, 0, 'What else has <QuestionKeyword>?'),
	('HasA', 0, 1, 'Did <DoerOfQuestionKeyword> know that <StartConcept> has <EndConcept>?'),
	('CapableOf', 1, 0, 'What else can <QuestionKeyword> do?'),
	('CapableOf', -1, 0, 'What else can <QuestionKeyword>?'),
	('CapableOf', 0, 1, 'Did <DoerOfQuestionKeyword> know that <StartConcept> can <EndConcept>?'),
	('Desires', 1, 0, 'What else does <QuestionKeyword> want?'),
	('Desires', -1, 0, 'What else likes <QuestionKeyword>?'),
	('Desires', 0, 1, 'Did <DoerOfQuestionKeyword> know that <StartConcept> wants <EndConcept>?'),
	('AtLocation', 1, 0, 'Where else can <DoerOfQuestionKeyword> find <QuestionKeyword>?'),
	('AtLocation', -1, 0, 'What else can <DoerOfQuestionKeyword> find at <QuestionKeyword>?'),
	('AtLocation', 0, 1, 'Did <DoerOfQuestionKeyword> know that <StartConcept> can be found at <EndConcept>?'),
	('UsedFor', 1, 0, 'What else is <QuestionKeyword> used for?'),
	('UsedFor', -1, 0, 'What else is used <QuestionKeyword>?'),
	('UsedFor', 0, 1, 'Did <DoerOfQuestionKeyword> know that <StartConcept> is used <EndConcept>?'),
	('HasProperty', 1, 0, 'What else is <QuestionKeyword> like?'),
	('HasProperty', -1, 0, 'What else is <QuestionKeyword>?'),
	('HasProperty', 0, 1, 'Did <DoerOfQuestionKeyword> know that <StartConcept> is <EndConcept>?'),
	('IsRelatedTo', 0, 0, 'What else do <DoerOfQuestionKeyword> know about <QuestionKeyword>?');
