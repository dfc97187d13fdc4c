/*
 * Player script of a parsed courseware page (data.html in csw_data). Each exercise is a
 * <div class="exe" data-id data-type data-point data-answer> holding its inputs: type 1 choice
 * (inputs value 0..3, data-answer "1" or "0,2"), 2 fill-in (text inputs, data-answer "a|b"),
 * 3 true/false (radio value 1 true, 2 false). The parser's script sets zxbMode (0 test,
 * 1 review of a saved attempt, 2 retry of the wrong exercises listed in zxbErrorExe "1#3#").
 * Answers go to the app through its bridges: obj.setJsResult, dataObj, scoreObj, hint, dzxyObj, startObj.
 */
function zxbExercises() {
	return Array.prototype.slice.call(document.querySelectorAll('.exe'));
}

function zxbChecked(div) {
	var picked = [];
	Array.prototype.forEach.call(div.querySelectorAll('input'), function (input) {
		if (input.checked) {
			picked.push(input.value);
		}
	});
	return picked;
}

function zxbResult() {
	var result = {};
	zxbExercises().forEach(function (div) {
		if (div.style.display === 'none') {
			return;
		}
		var id = div.getAttribute('data-id');
		var type = div.getAttribute('data-type');
		var point = div.getAttribute('data-point');
		var answer = div.getAttribute('data-answer');
		var right;
		if (type === '1') {
			var user = zxbChecked(div);
			var corr = answer.split(',');
			right = user.join(',') === corr.join(',');
			result.ckType = '1';
			(result.sckValues = result.sckValues || []).push({ceId: id, ceUserChoise: user.join('_') + '_',
				ceCorrChoise: corr.join('_') + '_', userScore: right ? point : '0', point: point});
		} else if (type === '2') {
			var texts = Array.prototype.map.call(div.querySelectorAll('input'), function (i) { return i.value.trim(); });
			var corrs = answer.split('|');
			right = texts.join('|') === corrs.join('|');
			result.fbType = 2;
			(result.sfbValues = result.sfbValues || []).push({fbId: id, userFBans: texts, corrFBans: corrs,
				userScore: right ? point : '0', point: point});
		} else if (type === '3') {
			var jg = zxbChecked(div);
			right = jg.join('') === answer;
			result.jgType = '3';
			(result.sjgValues = result.sjgValues || []).push({jgId: id, userJgans: jg.length ? jg : ['0'],
				corrJgans: [answer], userScore: right ? point : '0', point: point});
		}
		div.className += right ? ' right' : ' wrong';
	});
	return result;
}

function zxbCommit() {
	obj.setJsResult(JSON.stringify(zxbResult()));
	document.getElementById('commit').style.display = 'none';
	var score = document.getElementById('score');
	score.innerHTML = '得分：' + totalScoreObj.getUserSubmitScore();
	if (dzxyObj.hasDzxy() === '1') {
		document.getElementById('dzxy').style.display = 'block';
	}
}

function zxbHint(button) {
	var text = button.parentNode.querySelector('.hint');
	hint.clickHint(text.innerHTML.replace(/'/g, '#'));
}

window.onload = function () {
	document.body.style.fontSize = zxbFontSize + 'px';
	var errors = zxbErrorExe.split('#');
	zxbExercises().forEach(function (div) {
		var id = div.getAttribute('data-id');
		if (zxbMode === 2 && errors.indexOf(id) < 0) {
			div.style.display = 'none';
		}
		if (zxbMode === 1) {
			var saved = dataObj.getUserData(id);
			Array.prototype.forEach.call(div.querySelectorAll('input'), function (input, i) {
				if (input.type === 'text') {
					input.value = saved.split(',')[i] || '';
				} else {
					input.checked = saved.indexOf(input.value) >= 0;
				}
				input.disabled = true;
			});
			var mark = document.createElement('p');
			mark.innerHTML = '得分：' + scoreObj.getUserScore(id);
			div.appendChild(mark);
		}
	});
	if (zxbMode === 1) {
		document.getElementById('commit').style.display = 'none';
		document.getElementById('score').innerHTML = '总分：' + dbTotalScoreObj.getTotalUserScore();
	}
};
