-- The planner's database (url.0): the concepts, the ontology that links them and the canned lines.
DROP DATABASE IF EXISTS telnono;
CREATE DATABASE telnono CHARACTER SET utf8mb4;
USE telnono;

-- WordID holds the concept's word IDs (table Words in the lexicaliser's database), separated by single spaces.
CREATE TABLE Concepts (
	ConceptID VARCHAR(16) PRIMARY KEY,
	ConceptString VARCHAR(100) NOT NULL,
	Context VARCHAR(100),
	PartOfSpeech VARCHAR(50) NOT NULL,
	WordID VARCHAR(200) NOT NULL
);

CREATE TABLE Ontology (
	StartConcept VARCHAR(16) NOT NULL,
	EndConcept VARCHAR(16) NOT NULL,
	Relation VARCHAR(50) NOT NULL,
	PRIMARY KEY (StartConcept, EndConcept, Relation)
);

-- DialogueText holds the lines of one type, separated by ';'.
CREATE TABLE CannedDialogues (
	DialogueType VARCHAR(50) PRIMARY KEY,
	DialogueText TEXT NOT NULL
);

INSERT INTO Concepts (ConceptID, ConceptString, Context, PartOfSpeech, WordID) VALUES
	('C01', 'dog', 'animals', 'noun', 'W01'),
	('C02', 'cat', 'animals', 'noun', 'W02'),
	('C03', 'book', 'school', 'noun', 'W03'),
	('C04', 'animal', 'animals', 'noun', 'W04'),
	('C05', 'pet', 'animals', 'noun', 'W05'),
	('C06', 'fish', 'animals', 'noun', 'W06'),
	('C07', 'bird', 'animals', 'noun', 'W07'),
	('C08', 'tail', 'animals', 'noun', 'W08'),
	('C09', 'claw', 'animals', 'noun', 'W09'),
	('C10', 'bark', 'animals', 'verb', 'W10'),
	('C11', 'climb', 'animals', 'verb', 'W11'),
	('C12', 'bone', 'animals', 'noun', 'W12'),
	('C13', 'chase a ball', 'animals', 'verb phrase', 'W13 W14 W15'),
	('C14', 'mouse', 'animals', 'noun', 'W16'),
	('C15', 'soft', 'animals', 'adjective', 'W17'),
	('C16', 'in the water', 'animals', 'prepositional phrase', 'W18 W19 W20'),
	('C17', 'park', 'places', 'noun', 'W21'),
	('C18', 'ball', 'toys', 'noun', 'W15'),
	('C19', 'play', 'toys', 'verb', 'W22'),
	('C20', 'walk', 'animals', 'verb', 'W23'),
	('C21', 'exercise', 'health', 'noun', 'W24'),
	('C22', 'library', 'school', 'noun', 'W25'),
	('C23', 'read', 'school', 'verb', 'W26'),
	('C24', 'you', 'people', 'pronoun', 'W27'),
	('C25', 'fly', 'animals', 'verb', 'W28'),
	('C26', 'swim', 'animals', 'verb', 'W29'),
	('C27', 'wing', 'animals', 'noun', 'W30');

INSERT INTO Ontology (StartConcept, EndConcept, Relation) VALUES
	('C01', 'C04', 'IsA'),
	('C01', 'C05', 'IsA'),
	('C01', 'C08', 'HasA'),
	('C01', 'C10', 'CapableOf'),
	('C01', 'C12', 'Desires'),
	('C01', 'C13', 'Desires'),
	('C01', 'C17', 'AtLocation'),
	('C01', 'C20', 'Desires'),
	('C02', 'C04', 'IsA'),
	('C02', 'C05', 'IsA'),
	('C02', 'C08', 'HasA'),
	('C02', 'C09', 'HasA'),
	('C02', 'C11', 'CapableOf'),
	('C02', 'C14', 'Desires'),
	('C02', 'C15', 'HasProperty'),
	('C03', 'C22', 'AtLocation'),
	('C03', 'C23', 'UsedFor'),
	('C06', 'C04', 'IsA'),
	('C06', 'C16', 'AtLocation'),
	('C06', 'C26', 'CapableOf'),
	('C07', 'C04', 'IsA'),
	('C07', 'C25', 'CapableOf'),
	('C07', 'C27', 'HasA'),
	('C18', 'C17', 'AtLocation'),
	('C18', 'C19', 'UsedFor'),
	('C20', 'C21', 'UsedFor');

INSERT INTO CannedDialogues (DialogueType, DialogueText) VALUES
	('Praise', 'Well done!;That''s right!;Great, you knew that!'),
	('Consolation', 'That''s all right.;Never mind, now you know.;No problem, we all learn something new.'),
	('Transition', 'Let''s talk about something else.;Let''s move on.;Here''s something new.');
